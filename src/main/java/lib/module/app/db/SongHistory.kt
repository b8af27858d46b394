/*
 * Keeps the history as one JSON array string under song_history. save reads that array, drops
 * every entry with the same filePath, puts the new song first and writes the whole array back.
 */
package lib.module.app.db

import app.base.util.prefs.PreferenceHelper
import com.alibaba.fastjson.JSON
import com.wangjing.dbhelper.model.SongEntity

/**
 * The songs picked before, newest first, one entry per file, kept in the preferences as JSON.
 */
object SongHistory {
    private const val KEY = "song_history"

    @JvmStatic
    fun getHistorySongs(): List<SongEntity> {
        // A missing key falls back to "[]", which gives an empty list.
        return JSON.parseArray(PreferenceHelper.getInstance().getString(KEY, "[]"), SongEntity::class.java)
    }

    @JvmStatic
    fun save(song: SongEntity) {
        val songs = getHistorySongs().filter { it.filePath != song.filePath }.toMutableList()
        songs.add(0, song)
        PreferenceHelper.getInstance().putString(KEY, JSON.toJSONString(songs))
    }
}

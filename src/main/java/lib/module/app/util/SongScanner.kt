/*
 * Walks the external storage root depth first and adds every match to one shared list. A dot-named
 * file or folder is skipped, along with everything under it. Each file whose lowercased extension
 * is in AUDIO_EXTENSIONS becomes a SongEntity through readSong. Songs are added in directory
 * listing order.
 */
package lib.module.app.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import com.wangjing.dbhelper.model.SongEntity
import java.io.File

/**
 * Finds the audio files on external storage, with title, singer and duration from their tags
 * (the file name and "未知" where a tag is missing).
 */
object SongScanner {
    private val AUDIO_EXTENSIONS = setOf("mp3", "m4a", "aac", "wav", "flac", "ogg", "amr")

    @JvmStatic
    fun scanLocalSongs(context: Context): ArrayList<SongEntity> {
        val songs = ArrayList<SongEntity>()
        scan(Environment.getExternalStorageDirectory(), songs)
        return songs
    }

    private fun scan(dir: File, songs: ArrayList<SongEntity>) {
        // listFiles returns null for an unreadable folder or for a path that is not a directory,
        // and that quietly ends this level instead of failing.
        for (file in dir.listFiles() ?: return) {
            if (file.name.startsWith(".")) {
                continue
            }
            if (file.isDirectory) {
                scan(file, songs)
            } else if (file.extension.lowercase() in AUDIO_EXTENSIONS) {
                songs.add(readSong(file))
            }
        }
    }

    private fun readSong(file: File): SongEntity {
        val song = SongEntity()
        song.filePath = file.absolutePath
        song.title = file.nameWithoutExtension
        song.singer = "未知"
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)?.let { song.title = it }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)?.let { song.singer = it }
            // A missing or non-numeric duration tag leaves 0; "185000" gives 185000 ms, but "abc"
            // gives 0.
            song.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return song
    }
}

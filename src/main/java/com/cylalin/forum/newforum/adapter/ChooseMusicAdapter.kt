/*
 * Shows songs from one of two sources, play history or a device scan, and hands a tapped song to a
 * registered listener. updateHistroySongs or updateLocalSongs replaces the songs list and rebinds
 * all rows. Taps do nothing until setMusicLisener has been called. A tap is forwarded only when
 * the song's file still exists, and otherwise a toast is shown.
 */
package com.cylalin.forum.newforum.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.cylalin.forum.R
import com.cylalin.forum.activity.infoflowmodule.viewholder.BaseView
import com.wangjing.dbhelper.model.SongEntity

import lib.module.app.util.FileUtils
import lib.module.app.util.SongScanner
import lib.module.app.util.TimeUtils
import lib.module.app.db.SongHistory

class ChooseMusicAdapter(var mContext: Context) : RecyclerView.Adapter<ChooseMusicAdapter.ChooseMusicHolder>() {
    private var songs: ArrayList<SongEntity>? = arrayListOf()
    private var listener: ChooseMusicAdapter.MusicChoosedListener? = null

    /**
     * Returns 0 both when songs is null and when it is empty.
     */
    override fun getItemCount(): Int {
        return if (songs != null && songs!!.size > 0) {
            songs!!.size
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseMusicHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_music_info, parent, false)
        return ChooseMusicHolder(view)
    }

    fun setMusicLisener(listener: ChooseMusicAdapter.MusicChoosedListener) {
        this.listener = listener
    }

    /**
     * Replaces the list with the history songs and redraws all rows.
     */
    fun updateHistroySongs() {
        songs = SongHistory.getHistorySongs() as ArrayList<SongEntity>?
        notifyDataSetChanged()
    }

    fun updateLocalSongs() {
        // Asks the media scanner to scan the external storage root path, with no MIME types and no
        // completion callback, before the local songs are read.
        MediaScannerConnection.scanFile(
                mContext, arrayOf(Environment.getExternalStorageDirectory().absolutePath), null, null
        )
        songs = SongScanner.scanLocalSongs(mContext)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ChooseMusicHolder, position: Int) {
        // song is captured here so the click listener below acts on this row's entry.
        var song = songs!![position]
        holder.tvMusicName.text = "" + song.title
        holder.tvMusicDesc.text = "${song.singer}-${song.title}"
        holder.tvTime.text = TimeUtils.formatDuration(song.duration.toLong())
        // Hides the divider under the last row only, so with 3 songs, position 2 has none.
        if (position == songs!!.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // Checked at tap time, so a file removed after the list was loaded is caught here.
            if (FileUtils.exists(song.filePath)) {
                listener?.musicChoose(song)
            } else {
                Toast.makeText(mContext, "该文件已被删除，请选择其他文件", Toast.LENGTH_SHORT).show()
            }
        }
    }


    interface MusicChoosedListener {
        fun musicChoose(song: SongEntity)
    }

    /**
     * Finds the child views once, in init.
     */
    class ChooseMusicHolder(view: View) : BaseView(view) {
        var tvMusicName: TextView
        var tvMusicDesc: TextView
        var tvTime: TextView
        var divider: View

        init {
            tvMusicName = getView<TextView>(R.id.tv_music_name)
            tvMusicDesc = getView<TextView>(R.id.tv_music_desc)
            divider = getView<View>(R.id.divider)
            tvTime = getView<TextView>(R.id.tv_time)

        }
    }
}

/*
 * updateShare rebuilds the platform list from two flags and stores the entity and bitmap that
 * later clicks use. A click either opens the link in a browser or hands text and bitmap to
 * ShareUtil.shareToClient, then reports through the Handler.
 */
package com.cylalin.forum.wedgit.share.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ShareUtil
import com.cylalin.forum.R
import com.cylalin.forum.entity.webview.ShareEntity

/**
 * The share platforms. A click sends the platform's success code to the handler when its client
 * took the share, else its error code; "open in browser" sends 999. arg1 is the position.
 */
class ShareDialogAdapter(private val context: Context, private val handler: Handler) : RecyclerView.Adapter<ShareDialogAdapter.ViewHolder>() {

    // pkg null: open the link in the browser
    private class Platform(val name: String, val pkg: String?, val sucWhat: Int, val errorWhat: Int)

    private val platforms = ArrayList<Platform>()
    private var shareEntity: ShareEntity? = null
    private var bitmap: Bitmap? = null

    fun updateShare(shareEntity: ShareEntity?, bitmap: Bitmap?, hideOpenInBrowser: Boolean, hideSharePlat: Boolean) {
        this.shareEntity = shareEntity
        this.bitmap = bitmap
        platforms.clear()
        // Rows follow insertion order, so positions shift with the flags: with hideSharePlat true
        // the browser row is position 0, otherwise it is 3.
        if (!hideSharePlat) {
            // The first two rows share the ShareUtil.WECHAT package and differ only in label and
            // codes.
            platforms.add(Platform("微信", ShareUtil.WECHAT, 11, 16))
            platforms.add(Platform("朋友圈", ShareUtil.WECHAT, 13, 14))
            platforms.add(Platform("新浪微博", ShareUtil.SINA, 1, 15))
        }
        if (!hideOpenInBrowser) {
            platforms.add(Platform("浏览器打开", null, 999, 999))
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val platform = platforms[position]
        holder.name.text = platform.name
        holder.itemView.setOnClickListener {
            // A null entity or link becomes an empty string, so the browser intent then gets an
            // empty Uri.
            val link = shareEntity?.link ?: ""
            val msg = Message.obtain(handler)
            msg.arg1 = position
            if (platform.pkg == null) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                // The browser row sends sucWhat, 999, once startActivity returns.
                msg.what = platform.sucWhat
            } else {
                // Title and link joined by a space: title T and link L give "T L"; with no title
                // the text starts with the space.
                val text = (shareEntity?.title ?: "") + " " + link
                msg.what = if (ShareUtil.shareToClient(context, platform.pkg, text, bitmap)) platform.sucWhat else platform.errorWhat
            }
            handler.sendMessage(msg)
        }
    }

    override fun getItemCount(): Int {
        return platforms.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_share_name)
    }
}

/*
 * Renders share items by name and turns a click into a Message on the given Handler, doing any
 * local action first and then sending. The WebView and the page entity are optional and set
 * separately through bindWebView and addLocalShareEntity, and setData swaps the list and redraws
 * every row.
 */
package com.cylalin.forum.wedgit.share.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylalin.forum.R
import com.cylalin.forum.entity.CusShareEntity
import com.cylalin.forum.entity.webview.LocalShareEntity

/**
 * The dialog's own items. A click sends to the handler: "copy" copies the page url (4, or 10 when
 * there is none), "refresh" reloads the bound WebView (999), "manage" 7, any other item 12 (after
 * calling its JS callback, when it has one, on the bound WebView); arg1 is the position.
 */
class CusShareManagerAdapter(private val context: Context, private val handler: Handler, private var items: List<CusShareEntity>?) : RecyclerView.Adapter<CusShareManagerAdapter.ViewHolder>() {

    private var webView: WebView? = null
    private var localShareEntity: LocalShareEntity? = null

    fun setData(items: List<CusShareEntity>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun bindWebView(webView: WebView?) {
        this.webView = webView
    }

    fun addLocalShareEntity(localShareEntity: LocalShareEntity?) {
        this.localShareEntity = localShareEntity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // items!! cannot fail here: getItemCount reports 0 for a null list, so no row is bound
        // then.
        val entity = items!![position]
        holder.name.text = entity.name
        holder.itemView.setOnClickListener {
            // Message.obtain(handler) reuses a pooled message with the handler as target; arg1 is
            // the position captured at bind time, which setData keeps current by rebinding all
            // rows.
            val msg = Message.obtain(handler)
            msg.arg1 = position
            when (entity.type) {
                "copy" -> {
                    val url = localShareEntity?.url
                    // A missing entity, a null url and an empty url all give 10 and leave the
                    // clipboard as it was.
                    if (url.isNullOrEmpty()) {
                        msg.what = 10
                    } else {
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("url", url))
                        msg.what = 4
                    }
                }
                "refresh" -> {
                    // With no WebView bound nothing reloads, but 999 is still sent.
                    webView?.reload()
                    msg.what = 999
                }
                "manage" -> msg.what = 7
                else -> {
                    if (!entity.callback.isNullOrEmpty()) {
                        // The callback string becomes a no-argument call, e.g. callback shareDone
                        // runs shareDone(); a missing WebView or empty callback skips it and 12 is
                        // still sent.
                        webView?.evaluateJavascript(entity.callback + "()", null)
                    }
                    msg.what = 12
                }
            }
            handler.sendMessage(msg)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_share_name)
    }
}

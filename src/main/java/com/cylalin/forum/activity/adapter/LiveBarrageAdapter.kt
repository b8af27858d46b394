/*
 * Shows live-stream barrage messages in a RecyclerView, one row per LiveBarrageEntity. Rows come
 * either from a list assigned to items, which redraws everything, or from appendData, which adds
 * to that same list and signals only the new range. Each bind hides the row's gift icon and count
 * views, builds a level, name and content string from the entity, and hands these pieces to
 * BarrageTextHelper to fill the row's TextView.
 */
package com.cylalin.forum.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.LiveBarrageEntity

import app.core.BarrageTextHelper

class LiveBarrageAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a list replaces the current one and redraws every row, whereas appendData grows
     * the list in place.
     */
    var items: MutableList<LiveBarrageEntity>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * New rows start at the old size, so with 5 items, appending 3 notifies positions 5 to 7.
     * With no list yet, an empty one is set first.
     */
    fun appendData(data: List<LiveBarrageEntity>) {
        val lastCount = items?.size ?: 0
        // Creating the list goes through the setter, so a full refresh is signalled before the
        // range insert on the first append.
        if (items == null) items = ArrayList()
        items?.addAll(data)
        notifyItemRangeInserted(lastCount, data.size)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        holder as ItemViewHolder
        val barrageEntity = items?.get(position)

        // Both gift views are hidden on every bind, and nothing in this method makes them visible
        // again.
        holder.giftIcon.visibility = View.GONE
        holder.giftNumText.visibility = View.GONE
        var numString: String? = null

        // 有无礼物图标
        val isGift: Boolean = if (barrageEntity?.giftNum.isNullOrEmpty() || barrageEntity?.giftUrl.isNullOrEmpty()) {
            false
        } else {
            numString = " x" + barrageEntity?.giftNum
            true
        }

        // “等级”+“用户名字”
        var level: String? = barrageEntity?.level
        var levelAndUserName: String? = null
        // The level is padded with a space on each side, and level and levelAndUserName both take
        // that padded text, so "5" becomes " 5 ".
        if (level != null) {
            levelAndUserName = " ${barrageEntity?.level} "
            level = levelAndUserName
        }

        var userName: String? = null
        // The name gets a full-width colon, plus a leading space when a level exists, so level "5"
        // and name "Tom" give the prefix " 5  Tom：".
        barrageEntity?.userName?.let {
            userName = "$it："
            userName = if (levelAndUserName != null) {
                " $userName"
            } else {
                userName
            }
            levelAndUserName = if (levelAndUserName != null) levelAndUserName + userName else userName
        }

        // 内容
        val content = (levelAndUserName ?: "") + (barrageEntity?.content ?: "")
        BarrageTextHelper.setBarrageContent(mContext, level, userName, content, isGift, barrageEntity?.giftUrl, numString, holder.contentText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_live_barrage, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentText: TextView = itemView.findViewById(R.id.tv_item_live_barrage)
        val giftIcon: SimpleDraweeView = itemView.findViewById(R.id.gift_iv_item_live_barrage)
        val giftNumText: TextView = itemView.findViewById(R.id.gift_num_item_live_barrage)
    }
}

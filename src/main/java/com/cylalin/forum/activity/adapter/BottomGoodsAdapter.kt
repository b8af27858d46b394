/*
 * Binds a list of live goods entries into read-only product rows that reuse the item_bottom_goods
 * layout, each showing cover, title and price with the delete icon hidden. setData swaps the list
 * and redraws every row. A tap passes the product's URL, or an empty string when it has none, to
 * the function given to setOnGoodsClickListener, which must be set before any row is tapped.
 */
package com.cylalin.forum.activity.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.LiveGoodsEntity

import app.core.BitmapUtils
import app.core.DisplayUtils

class BottomGoodsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var goods : List<LiveGoodsEntity>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Lateinit: a tap before setOnGoodsClickListener throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: (url:String) -> Unit


    fun setData(list: List<LiveGoodsEntity>?) {
        goods = list
        notifyDataSetChanged()

    }

    fun getData(): List<LiveGoodsEntity>? {
        return goods

    }

    fun setOnGoodsClickListener(listener: (url:String) -> Unit) {
        this.mListener = listener
    }

    override fun getItemCount(): Int {
        return goods?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        // Only the last row loses its divider: with four entries position 3 matches 4 - 1; an
        // empty list binds no rows at all.
        if(position == ((goods?.size)?: 0) - 1){
            itemHolder.divider.visibility = View.GONE
        }else{
            itemHolder.divider.visibility = View.VISIBLE
        }
        val liveGoods = goods?.get(position)?.data

        // Image is requested at 130 by 86 dp, converted to pixels for this context.
        BitmapUtils.loadImage(itemHolder.cover, Uri.parse(liveGoods?.cover), DisplayUtils.dpToPx(context, 130f), DisplayUtils.dpToPx(context, 86f))
        itemHolder.name.text = liveGoods?.title
        itemHolder.price.text = liveGoods?.price_format

        itemHolder.itemView.setOnClickListener {
            // A missing URL is still passed on, as an empty string, so the listener must handle
            // it.
            val url = liveGoods?.url ?:""
            mListener.invoke(url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_bottom_goods, parent, false)
        return ItemHolder(view)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cover: SimpleDraweeView = view.findViewById(R.id.iv_item_bootom_goods)
        var name: TextView = view.findViewById(R.id.goodName_item_bootom_goods)
        var price: TextView = view.findViewById(R.id.goodPrice_item_bootom_goods)
        var deleteIcon:ImageView = view.findViewById(R.id.iv_delete_item_bootom_goods)
        var divider: View = view.findViewById<View>(R.id.line_item_bootom_goods)
        /**
         * Hidden once at creation and never shown again by this adapter, so these rows offer no
         * delete action.
         */
        init {
            deleteIcon.visibility = View.GONE
        }
    }
}

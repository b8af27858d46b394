/*
 * Binds a list of live goods entries into rows of item_bottom_goods, where row 0 is always an add
 * entry and every later row shows a product's cover, title and price. The caller fills the list
 * through setData, which redraws every row. User actions go to a GoodsActionListener: onAdd from
 * row 0, onDelete with the product id and row from a delete icon, and onOpen with a product URL
 * from a product row. Row 0 ignores its entity, so the list's first element only reserves the add
 * slot, and the row count equals the list size.
 */
package com.cylalin.forum.activity.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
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

class BottomAddGoodsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives add, delete and open callbacks; while it is null, taps on any row do nothing.
     */
    private var deleteListener:GoodsActionListener? = null
    /**
     * Backing list; null counts as zero rows, so nothing, not even the add entry, is shown.
     */
    private var goods: List<LiveGoodsEntity>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)


    /**
     * Stores the given list as is and rebinds all rows, including the add entry.
     */
    fun setData(list: List<LiveGoodsEntity>?) {
        goods = list
        notifyDataSetChanged()

    }

    fun getData(): List<LiveGoodsEntity>? {
        return goods

    }

    fun setOnDeleteListener(deleteListener: GoodsActionListener) {
        this.deleteListener = deleteListener
    }

    override fun getItemCount(): Int {
        return goods?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        // Read for every row, including row 0 where it goes unused; a null entity leaves a product
        // row's title and price blank.
        val liveGoods = goods?.get(position)?.data

        // The first item is the "add goods" entry
        if (position == 0) {
            // Every visibility is set in both branches because holders are recycled between the
            // add row and product rows; leaving one out would keep the previous row's state.
            itemHolder.image.visibility = View.VISIBLE
            itemHolder.cover.visibility = View.GONE
            itemHolder.name.text = "添加商品"
            itemHolder.deleteIcon.visibility = View.GONE
            itemHolder.price.visibility = View.GONE
            itemHolder.itemView.setOnClickListener {
                // Always passes the fixed value 1, never a product id.
                deleteListener?.onAdd(1)
            }
        }else{
            itemHolder.image.visibility = View.GONE
            itemHolder.cover.visibility = View.VISIBLE
            itemHolder.deleteIcon.visibility = View.VISIBLE
            itemHolder.price.visibility =View.VISIBLE
            // Image is requested at 130 by 86 dp, converted to pixels for this context.
            BitmapUtils.loadImage(itemHolder.cover, Uri.parse(liveGoods?.cover), DisplayUtils.dpToPx(context, 130f), DisplayUtils.dpToPx(context, 86f))
            itemHolder.name.text = liveGoods?.title
            itemHolder.price.text = liveGoods?.price_format
            // A missing product id is reported as -1, with the row position captured when this row
            // was bound.
            itemHolder.deleteIcon.setOnClickListener { deleteListener?.onDelete(liveGoods?.id ?:-1,position) }
            itemHolder.itemView.setOnClickListener {
                val url = liveGoods?.url
                // Rows without a URL ignore taps, so onOpen never receives an empty string.
                if (!TextUtils.isEmpty(url)) {
                    deleteListener?.onOpen(url?:"")
                }
            }
        }

        // Hides the divider only under the last row: with three entries, position 2 gives 2 + 1 ==
        // 3.
        if(position+1 == goods?.size ?:0){
            itemHolder.divider.visibility = View.GONE
        }else{
            itemHolder.divider.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_bottom_goods, parent, false)
        return ItemHolder(view)
    }

    /**
     * Views of one row; the add row shows image, product rows show cover instead.
     */
    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.img_item_bootom_goods)
        var cover: SimpleDraweeView = view.findViewById(R.id.iv_item_bootom_goods)
        var name: TextView = view.findViewById(R.id.goodName_item_bootom_goods)
        var price: TextView = view.findViewById(R.id.goodPrice_item_bootom_goods)
        var deleteIcon:ImageView = view.findViewById(R.id.iv_delete_item_bootom_goods)
        var divider: View = view.findViewById<View>(R.id.line_item_bootom_goods)
    }

    interface GoodsActionListener{
        public fun onDelete(id:Int,position:Int)
        public fun onAdd(id :Int)
        public fun onOpen(url : String)
    }
}

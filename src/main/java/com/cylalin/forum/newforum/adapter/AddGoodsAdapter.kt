/*
 * Lists goods as selectable rows, keeps each row's choice in the entity's isSelect flag and caps
 * new choices at ten. On every bind, convert checks the row against
 * AddGoodsActivity.hasChooseList, and rows found there are dimmed, shown as chosen and ignore
 * taps. Each accepted tap flips isSelect, sends the freshly collected selection to
 * goodsSelectListener and redraws that row.
 */
package com.cylalin.forum.newforum.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.LiveGoodsEntity
import com.cylalin.forum.newforum.activity.AddGoodsActivity
import com.cylalin.forum.newforum.entity.ForumItemEntity
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter
import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder

import app.base.image.ImageLoader
import app.core.util.DebugLog

/**
 * 商城添加商品选择适配器
 */
class AddGoodsAdapter(
        hasChooseList: List<LiveGoodsEntity>?,
        var layouResId: Int,
        var goodEntitities: ArrayList<ForumItemEntity>,
        var goodsSelectListener: GoodsSelectListener
) : BaseQuickAdapter<ForumItemEntity, AddGoodsAdapter.GoodsHolder>(layouResId, goodEntitities) {


    /**
     * Receives the whole current selection after each accepted toggle, not only the item that
     * changed.
     */
    interface GoodsSelectListener {
        fun goodsSelect(goodsEntitities: List<ForumItemEntity>)
    }

    /**
     * Builds a new list on each call by scanning mData, so the result follows list order rather
     * than tap order.
     */
    fun getSelectedGoods(): MutableList<ForumItemEntity> {
        val selectedGoods = mutableListOf<ForumItemEntity>()
        for (goods in this.mData) {
            if (goods.isSelect) {
                selectedGoods.add(goods)
            }
        }
        return selectedGoods
    }

    /**
     * Compares the chosen item's data id, turned into a string, with this entity's id, and returns
     * false when hasChooseList is null or nothing matches.
     */
    fun hasSelected(forumItemEntity: ForumItemEntity): Boolean {
        AddGoodsActivity.hasChooseList?.let {
            for (item in it) {
                if (item.data?.id.toString() == forumItemEntity.id) {
                    return true
                }
            }
        }
        return false
    }


    @SuppressLint("SetTextI18n")
    override fun convert(goodsHolder: GoodsHolder, forumItemEntity: ForumItemEntity) {
        // Recomputed on every bind so the flag follows the current contents of hasChooseList.
        forumItemEntity.hasSelected = hasSelected(forumItemEntity)
        ImageLoader.loadImage(goodsHolder.simpleDraweeView, forumItemEntity.cover.toString())
        goodsHolder.tvTitle.text = "" + forumItemEntity.title
        goodsHolder.tvPrice.text = "" + forumItemEntity.price
        if (forumItemEntity.isSelect) {
            goodsHolder.ivChoose.setBackgroundResource(R.mipmap.icon_goods_selected)
        } else {
            goodsHolder.ivChoose.setBackgroundResource(R.mipmap.icon_checkbox_unselect)
        }
        // Runs after the isSelect branch, so an already-chosen entity always shows the selected
        // icon whatever its isSelect is.
        if (forumItemEntity.hasSelected) {
            goodsHolder.itemView.alpha = 0.5f
            goodsHolder.ivChoose.setBackgroundResource(R.mipmap.icon_goods_selected)
        } else {
            goodsHolder.itemView.alpha = 1f
        }
        goodsHolder.rlChoose.setOnClickListener {
            if (forumItemEntity.hasSelected) {
                return@setOnClickListener
            }
            DebugLog.log("AddGoodsAdapter", goodEntitities.toString())
            if (!forumItemEntity.isSelect) {
                // Counts the selection before adding: with ten selected, size 10 > 9 blocks an
                // eleventh, while nine still allows a tenth.
                if (getSelectedGoods().size > 9) {
                    Toast.makeText(mContext, "最多可选择十个商品，请取消后再选", Toast.LENGTH_SHORT).show()
                } else {
                    forumItemEntity.isSelect = !forumItemEntity.isSelect
                    goodsSelectListener.goodsSelect(getSelectedGoods())
                }
            } else {
                // Deselecting skips the cap check.
                forumItemEntity.isSelect = !forumItemEntity.isSelect
                goodsSelectListener.goodsSelect(getSelectedGoods())
            }

            // Redraws only this row, and adapterPosition is read at click time, not at bind time.
            notifyItemChanged(goodsHolder.adapterPosition)
        }
    }

    /**
     * Empties and refills the list passed to the constructor, then rebinds every row.
     */
    fun updateGoods(goodsEntitities: List<ForumItemEntity>) {
        this.goodEntitities.clear()
        this.goodEntitities.addAll(goodsEntitities)
        notifyDataSetChanged()
    }


    /**
     * Looks each child view up once, when the holder is created.
     */
    class GoodsHolder(itemView: View) : BaseViewHolder(itemView) {
        var simpleDraweeView: SimpleDraweeView
        var tvTitle: TextView
        var tvPrice: TextView
        var rlChoose: RelativeLayout
        var ivChoose: ImageView

        init {
            simpleDraweeView = getView(R.id.sdv_image)
            tvTitle = getView(R.id.tv_title)
            tvPrice = getView(R.id.tv_price)
            rlChoose = getView(R.id.rl_choose)
            ivChoose = getView(R.id.iv_choose)
        }
    }
}

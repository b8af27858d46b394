/*
 * Shows vote options with a check image on the chosen ones and lets a tap choose one. The click
 * handler clears every option's flag before setting the tapped one, and getSelectedItems reads the
 * flags back.
 */
package com.cylalin.forum.newforum.adapter

import android.view.View
import android.widget.ImageView

import com.cylalin.forum.R
import com.cylalin.forum.base.BaseRecyclerViewAdapterHelper.BaseQuickAdapter
import com.cylalin.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder
import com.cylalin.forum.newforum.entity.ItemSelectEntity

class VoteDialogAdapter(
        layouResId: Int,
        items: ArrayList<ItemSelectEntity>
) : BaseQuickAdapter<ItemSelectEntity>(layouResId, items) {

    /**
     * 获取选中的选项
     */
    fun getSelectedItems(): MutableList<ItemSelectEntity> {
        // Collects the flagged options in list order.
        var selectedItems = mutableListOf<ItemSelectEntity>()
        for (item in this.mData) {
            if (item.isSelect) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }


    override fun convert(helper: BaseViewHolder, entity: ItemSelectEntity) {
        helper.setText(R.id.iv_name, entity.content)
        var ivSelect = helper.getView<ImageView>(R.id.iv_select)
        if (entity.isSelect) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }
        helper.itemView.setOnClickListener {
            // Clears every flag first, so when the tapped entity is in mData its flag is already
            // false and the toggle below always sets it to true, and tapping a chosen option keeps
            // it chosen.
            for (item in mData) {
                item.isSelect = false
            }
            entity.isSelect = !entity.isSelect
            // Rebinds all rows, since any row's check image may have changed.
            notifyDataSetChanged()
        }
    }
}

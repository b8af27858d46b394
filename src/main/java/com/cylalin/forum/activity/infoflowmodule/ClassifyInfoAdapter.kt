/*
 * Shows one module in a vlayout-based list: a top header and a nested five-column grid of icon
 * entries taken from an InfoFlowIconEntranceEntity. The adapter takes a single slot through
 * SingleLayoutHelper and reports one item. Each ClassifyInfoHolder builds its grid and icon
 * adapter once, at construction. On bind, the entity's header fields become a ModuleConfig for the
 * top view, and its items are handed to the grid's adapter.
 */
package com.cylalin.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.common.base.module.view.topview.config.ModuleConfig
import com.cylalin.forum.R
import com.cylalin.forum.activity.infoflowmodule.adapter.IconEntranceItemAdapter
import com.cylalin.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView
import com.cylalin.forum.activity.infoflowmodule.viewholder.InfoFlowIconEntranceViewHolder
import com.cylalin.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder
import com.cylalin.forum.base.module.QfModuleAdapter
import com.cylalin.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity

/**
 * 资讯入口模块
 */
class ClassifyInfoAdapter(
        var mContext: Context,
        var mEntity: InfoFlowIconEntranceEntity?,
        var mRecycledViewPool: RecyclerView.RecycledViewPool,
) : QfModuleAdapter<InfoFlowIconEntranceEntity, ClassifyInfoAdapter.ClassifyInfoHolder>() {

    override fun createLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun createEntity(): InfoFlowIconEntranceEntity {
        // Returns an empty entity when none was supplied, so this never yields null even though
        // binding skips a null mEntity.
        return mEntity ?: InfoFlowIconEntranceEntity()
    }

    override fun getItemCount(): Int {
        // The whole module is one row; the icons are items of the nested grid, not of this
        // adapter.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyInfoHolder {
        return ClassifyInfoHolder(mContext, mRecycledViewPool, LayoutInflater.from(mContext).inflate(R.layout.item_info_flow_new_module_template, parent, false))
    }

    override fun onBindViewHolderWithOffset(holder: ClassifyInfoHolder, position: Int, offsetTotal: Int) {
        // Any exception while configuring the views is printed and swallowed, leaving the holder
        // showing whatever it had before.
        try {
            // With a null entity nothing is set, so a reused holder keeps its previous header and
            // icons.
            if (mEntity != null) {
                holder.topView.setConfig(ModuleConfig.Builder()
                        .setTitle(mEntity!!.title)
                        .setShowTitle(mEntity!!.show_title)
                        .setDescStatus(mEntity!!.desc_status)
                        .setDescContent(mEntity!!.desc_content)
                        .setDirect(mEntity!!.direct)
                        .build())
                holder.iconAdapter.setData(mEntity!!.items)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 320
    }

    class ClassifyInfoHolder(
            var mContext: Context,
            var mRecycledViewPool: RecyclerView.RecycledViewPool,
            itemView: View
    ) : BaseViewHolder(itemView) {

        val topView: ClassicModuleTopView = getView(R.id.top)

        private val recyclerView: RecyclerView = getView(R.id.rv_normal)

        val iconAdapter = IconEntranceItemAdapter(mContext)

        init {
            val layoutManager = GridLayoutManager(mContext, 5)
            // Nested grids built by different holders draw item views from this one shared pool.
            recyclerView.setRecycledViewPool(mRecycledViewPool)
            // When the grid is detached from the window, its children go back into the shared
            // pool.
            layoutManager.recycleChildrenOnDetach = true
            // The decoration is given 5, the same number as the grid's span count above.
            recyclerView.addItemDecoration(InfoFlowIconEntranceViewHolder.MarginDecoration(mContext, 5))
            recyclerView.layoutManager = layoutManager
            // The adapter is created once per holder, so binding only replaces its data through
            // setData.
            recyclerView.adapter = iconAdapter
        }
    }
}

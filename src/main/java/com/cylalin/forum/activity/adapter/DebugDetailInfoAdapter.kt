/*
 * Keeps its own copy of the DebugBean rows and binds each row's name and value. A row flagged as
 * copyable gets a click listener that puts the value on the clipboard, labelled with the name, and
 * shows a toast.
 */
package com.cylalin.forum.activity.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.cylalin.forum.R
import com.cylalin.forum.entity.DebugBean

/**
 * 调试信息列表：每行一个名称和值，可复制的行点击后把值复制到剪贴板
 */
class DebugDetailInfoAdapter(private val context: Context) : RecyclerView.Adapter<DebugDetailInfoAdapter.InfoViewHolder>() {

    private val data: MutableList<DebugBean> = mutableListOf()

    /**
     * Copies the rows, so the caller may keep appending to the list it passed.
     */
    fun setData(list: List<DebugBean>) {
        data.clear()
        data.addAll(list)
        // The whole list is redrawn, since any row may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_debug_detail_info, parent, false))
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val bean = data[position]
        holder.tvName.text = bean.typeName
        holder.tvValue.text = bean.typeValue
        // Any value other than true leaves the row not copyable.
        if (bean.isHasCopy == true) {
            holder.itemView.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(bean.typeName, bean.typeValue))
                Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Holders are reused, so without clearing the listener a non-copyable row could keep
            // the copy action of an earlier row.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int = data.size

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name_debug_detail)
        val tvValue: TextView = itemView.findViewById(R.id.tv_value_debug_detail)
    }
}

/*
 * Holds the caller's own list, not a copy. A caller that changes it through getUserList must
 * notify the adapter itself. A null list shows no rows, and each row loads its sender's avatar
 * into a drawee view.
 */
package com.cylalin.forum.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.userBean

/**
 * The live room's gift leaderboard: one avatar per sender, in list order.
 */
class LeaderboardAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var users: MutableList<userBean>? = null

    fun getUserList(): MutableList<userBean>? {
        return users
    }

    fun setUserList(list: MutableList<userBean>?) {
        users = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return users?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the avatar for this position from the held list; a null user gives a null avatar.
        val avatar = users?.get(position)?.avatar
        (holder as ItemHolder).avatar.setImageURI(avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_live_leaderboard, parent, false)
        return ItemHolder(view)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: SimpleDraweeView = view.findViewById(R.id.sdv_avatar_item_live_leaderboard)
    }
}

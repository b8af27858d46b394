/*
 * Backs an editable vote form: row 0 edits the vote title and each later row edits one option of
 * the shared ForumItemEntity, so there are options.size + 1 rows. Edits, additions and removals
 * write straight into that entity, then pass it to syncVotion when a listener is set. Typed text
 * is written back only while a field has focus, and addVoteOption makes the next bind of the last
 * row take focus.
 */
package com.cylalin.forum.newforum.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.cylalin.forum.R
import com.cylalin.forum.activity.infoflowmodule.viewholder.BaseView
import com.cylalin.forum.newforum.entity.ForumItemEntity
import com.cylalin.forum.newforum.widget.ExtendedEditText

import app.core.util.DebugLog

class VoteOptionAdapter(var mContext: Context, var forumItemEntity: ForumItemEntity) : RecyclerView.Adapter<VoteOptionAdapter.VoteOptionHolder>() {

    /**
     * Optional; every sync call is skipped while it is null.
     */
    private var optionListener: OptionListener? = null
    /**
     * Set by addVoteOption and cleared once the last row has requested focus in onBindViewHolder.
     */
    private var lastOneFocus: Boolean = false

    /**
     * 添加空选项
     */
    fun addVoteOption() {
        // Appends an option with null content; its row position then equals the new options.size.
        forumItemEntity.addOption(null)
        if (optionListener != null) {
            optionListener!!.syncVotion(forumItemEntity)
        }
        notifyDataSetChanged()
        lastOneFocus = true
    }

    override fun getItemCount(): Int {
        // One extra row for the title: with 2 options this returns 3, positions 0 to 2.
        return forumItemEntity.options.size + 1
    }

    fun setData(forumItemEntity: ForumItemEntity) {
        this.forumItemEntity = forumItemEntity
        notifyDataSetChanged()
    }

    fun setOptionCount(count: Int) {
        // Appends count empty options to those already present; a count of zero only refreshes and
        // syncs.
        for (i in 0 until count) {
            forumItemEntity.addOption(null)
        }
        notifyDataSetChanged()
        if (optionListener != null) {
            optionListener!!.syncVotion(forumItemEntity)
        }
    }

    fun setOptionListener(optionListener: OptionListener) {
        this.optionListener = optionListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VoteOptionHolder, position: Int) {

        // Rows 1..n map to options[position - 1]; row 0 edits the title.
        if (position != 0) {
            holder.tvOptionName.text = "选项$position"
            holder.etOptionContent.hint = "请输入选项${position}名称，16字以内"
            holder.etOptionContent.setSingleLine()
            // Option text is kept to one line of at most 16 characters.
            holder.etOptionContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            holder.etOptionContent.setText(forumItemEntity.options[position - 1].content)
            holder.ivCancel.visibility = View.VISIBLE
        } else {
            holder.tvOptionName.text = "投票描述"
            holder.etOptionContent.hint = "请输入投票主题"
            holder.etOptionContent.setText(forumItemEntity.title)
            holder.ivCancel.visibility = View.INVISIBLE
        }

        // Hides the divider on the last row, whose position equals options.size.
        if (position == forumItemEntity.options.size) {
            //分割线隐藏
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        // The delete icon shows only with 3 or more options, and never on the title row.
        if (forumItemEntity.options.size < 3)
            holder.ivCancel.visibility = View.INVISIBLE
        else if (position != 0) {
            holder.ivCancel.visibility = View.VISIBLE
        }

        // A new watcher is made per bind and captures position, so it writes to the slot this row
        // had when bound.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // A null or empty editable is stored as an empty string.
                val str = if (editable == null || editable.isEmpty()) ""
                else editable.toString()
                if (position == 0)
                    forumItemEntity.title = str
                else
                    forumItemEntity.options[position - 1].content = str
                if (optionListener != null)
                    optionListener!!.syncVotion(forumItemEntity)

                DebugLog.log("ForumItemEntity", forumItemEntity.toString())
            }
        }
        // The watcher is attached only while focused, so text set on an unfocused field, as during
        // binding, is not written back.
        holder.etOptionContent.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, focus: Boolean) {
                if (focus) {
                    holder.etOptionContent.addTextChangedListener(textWatcher)
                } else {
                    holder.etOptionContent.removeTextChangedListener(textWatcher)

                }
            }
        }

        holder.ivCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Keeps the 2-option floor at click time; with exactly 2 options a toast is shown
                // instead.
                if (forumItemEntity.options.size > 2) {
                    forumItemEntity.options.removeAt(position - 1)
                    if (optionListener != null)
                        optionListener!!.syncVotion(forumItemEntity)
                } else {
                    Toast.makeText(mContext, "选项不得低于两个", Toast.LENGTH_SHORT).show()
                }
                DebugLog.log("ForumItemEntity", forumItemEntity.toString())
                // Rebinds every row so numbering and captured positions shift after a removal,
                // e.g. removing row 2 of 3 makes old row 3 the new row 2.
                notifyDataSetChanged()
                DebugLog.log("ForumItemEntity", forumItemEntity.toString())
            }
        })

        // After addVoteOption, the first bind of the last row takes focus and clears the flag so
        // later binds don't take it again.
        if (lastOneFocus) {
            if (position == forumItemEntity.options.size) {
                holder.etOptionContent.requestFocus()
                lastOneFocus = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteOptionHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_voting_option, parent, false)
        return VoteOptionHolder(itemView)
    }

    class VoteOptionHolder internal constructor(itemView: View) : BaseView(itemView) {
        var tvOptionName: TextView
        var etOptionContent: ExtendedEditText
        var ivCancel: ImageView
        var divider: View

        init {
            tvOptionName = getView(R.id.tv_option_name)
            etOptionContent = getView(R.id.et_option_content)
            ivCancel = getView(R.id.iv_cancel)
            divider = getView(R.id.divider)
        }
    }

    /**
     * Receives the whole entity after each title, option or count change.
     */
    interface OptionListener {
        fun syncVotion(forumItemEntity: ForumItemEntity)
    }
}

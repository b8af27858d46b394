/*
 * A small ad label made of a tag text and a close view, inflated from a layout in every
 * constructor. setTag sets the text and attaches the click listener to the whole label, not just
 * the text.
 */
package com.cylalin.forum.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylalin.forum.R

class SmartAdTag : RelativeLayout {
    private var tagView: TextView? = null
    private var closeView: TextView? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // 导入布局
        LayoutInflater.from(context).inflate(R.layout.smart_ad_tag, this, true)
        tagView = findViewById(R.id.tv_smart_ad_tag)
        closeView = findViewById(R.id.tv_ad_close)
    }

    /**
     * This two-argument signature differs from View.setTag(Object), so it overloads that method
     * rather than overriding it.
     */
    fun setTag(tag: String?, listener: OnClickListener?) {
        tagView?.text = tag
        // A null listener removes any earlier click listener.
        setOnClickListener(listener) // 添加监听
    }

    fun setCloseVisibility(state: Int) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        closeView?.visibility = state
    }
}

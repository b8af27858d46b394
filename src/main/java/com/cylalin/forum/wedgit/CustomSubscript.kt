/*
 * A badge view that shows either a small image or a text count, both inflated from one layout.
 * setDisplayType is the main entry point: it chooses which child is visible, then passes the work
 * to setImage, setImageUrl or setText. Each of these sizes its child in dp from the given width
 * and height and falls back to a default size when either is 0. The view can also set its own
 * right margin, which needs a parent that gives it MarginLayoutParams.
 */
package com.cylalin.forum.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.image.ImageLoader
import app.core.DisplayUtils
import app.core.ItemListUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R

class CustomSubscript : RelativeLayout {

    private var imageView: SimpleDraweeView? = null
    private var textView: TextView? = null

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

    private fun initView() { // 导入布局
        val view = LayoutInflater.from(context).inflate(R.layout.layout_custom_subscript, this, true)
        imageView = view.findViewById(R.id.sdv_subscript)
        textView = view.findViewById(R.id.tv_subscript)
    }

    fun setImage(imageResId: Int, width: Int?, height: Int?) {
        val imageParams = imageView!!
            .layoutParams // 设置默认大小
        // If either side is 0 the image is 14 by 14 dp. Otherwise both must be non-null. A null
        // width or height with the other side non-zero reaches the assertions below and throws.
        if (width == 0 || height == 0) {
            imageParams.height = DisplayUtils.dpToPx(context, 14f)
            imageParams.width = DisplayUtils.dpToPx(context, 14f)
        } else {
            imageParams.height = DisplayUtils.dpToPx(context, height!!)
            imageParams.width = DisplayUtils.dpToPx(context, width!!)
        }
        // The changed params object is assigned back so the new size takes effect.
        imageView?.run {
            setActualImageResource(imageResId)
            setLayoutParams(imageParams)
        }
    }

    fun setImageUrl(imageUrl: String, width: Int?, height: Int?) {
        val imageParams = imageView!!
            .layoutParams // 设置默认大小
        // Same sizing rule as setImage, but the image is loaded from a URL through ImageLoader.
        if (width == 0 || height == 0) {
            imageParams.height = DisplayUtils.dpToPx(context, 14f)
            imageParams.width = DisplayUtils.dpToPx(context, 14f)
        } else {
            imageParams.height = DisplayUtils.dpToPx(context, height!!)
            imageParams.width = DisplayUtils.dpToPx(context, width!!)
        }
        imageView?.run {
            ImageLoader.load(this, imageUrl)
            setLayoutParams(imageParams)
        }
    }

    fun setDisplayType(
        type: Int,
        imageResId: Int?,
        text: String?,
        width: Int?,
        height: Int?
    ) {
        // Type 0 hides the whole badge and types 1 to 4 show it again. Types 1 and 2 behave the
        // same. Type 3 reads `text` as an image URL, and type 4 shows it as text. Other values
        // change nothing.
        if (type in 1..4) visibility = VISIBLE
        when (type) {
            0 -> visibility = GONE
            1 -> {
                imageView?.visibility = VISIBLE
                textView?.visibility = GONE
                // Types 1 and 2 need a non-null imageResId. Types 3 and 4 need non-null text.
                setImage(imageResId!!, width, height)
            }
            2 -> {
                imageView?.visibility = VISIBLE
                textView?.visibility = GONE
                setImage(imageResId!!, width, height)
            }
            3 -> {
                imageView?.visibility = VISIBLE
                textView?.visibility = GONE
                setImageUrl(text!!, width, height)
            }
            4 -> {
                imageView?.visibility = GONE
                textView?.visibility = VISIBLE
                setText(text!!, width, height)
            }
            else -> {}
        }
    }

    // 文字
    fun setText(count: String, width: Int?, height: Int?) {
        val tvParams = textView!!.layoutParams // 设置默认大小
        // Unlike the image, text falls back to WRAP_CONTENT rather than a fixed size.
        if (width == 0 || height == 0) {
            tvParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            tvParams.height = DisplayUtils.dpToPx(context, height!!)
            tvParams.width = DisplayUtils.dpToPx(context, width!!)
        }
        textView?.run {
            // Numeric strings go through toBadgeCount. Any other string is shown unchanged.
            val formattedText =
                (if (ItemListUtils.isNumeric(count)) ItemListUtils.toBadgeCount(count) else count)
            this.text = formattedText
            setLayoutParams(tvParams)
        }
    }

    // 获取文本标签 UI，当不是默认文本标签应用时候，会有 NPE
    fun getTvSubscript(): TextView {
        return textView!!
    }

    // 设置外边距
    fun setRightMargin(rightMargin: Int) {
        // The cast throws if the view has no layout params or they are not MarginLayoutParams.
        val params =
            layoutParams as MarginLayoutParams
        // The argument is in dp and is converted to pixels here.
        params.rightMargin = DisplayUtils.dpToPx(context, rightMargin) // 传入右侧外边距
        // Assigning the params again makes the view request a new layout.
        layoutParams = params
    }
}

/*
 * An avatar view that draws a user image with a stack of badge icons above it. On construction it
 * reads styled attributes for fade duration, failure and placeholder images and circular rounding,
 * and applies them to the avatar's drawee hierarchy. setAvatarAndIcons and its listener variant
 * load the avatar first, then rebuild the badge layer. Each non-empty URL gets a new
 * SimpleDraweeView with transparent placeholder and failure images. A null or empty list clears
 * the badges, while an empty avatar address leaves the current image in place.
 */
package com.cylalin.forum.wedgit

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.base.image.ImageLoader
import app.core.util.DebugLog
import app.core.util.StringUtils
import app.core.BitmapUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.cylalin.forum.R

class LayerIconsAvatar @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(mContext, attrs, defStyleAttr) {

    private lateinit var avatarView: SimpleDraweeView
    private lateinit var iconContainer: FrameLayout
    private val tag: String = "LayerIconsAvatar"
    private var hierarchy: GenericDraweeHierarchy? = null

    private val iconViews = HashMap<String, SimpleDraweeView>()


    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Defaults: round is true, fade is 500 ms, and the default avatar is used as both failure
        // and placeholder image.
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LayersIconsAvatar)
        val fadeDuration = typedArray.getInt(R.styleable.LayersIconsAvatar_avatarFadeDuration, 500)
        val failureImage = typedArray.getResourceId(R.styleable.LayersIconsAvatar_avatarFailureImage, R.mipmap.icon_default_avatar)
        val placeHolderImage = typedArray.getResourceId(R.styleable.LayersIconsAvatar_avatarPlaceholderImage, R.mipmap.icon_default_avatar)
        val isRound = typedArray.getBoolean(R.styleable.LayersIconsAvatar_round, true)

        // All values are read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()

        // 初始化布局
        val view = LayoutInflater.from(context).inflate(R.layout.layout_layer_icon_avatar, this, true)
        avatarView = view.findViewById(R.id.sd_avatar)
        iconContainer = view.findViewById(R.id.fl_layer_icons)
        hierarchy = avatarView.hierarchy
        hierarchy?.run {
            setFailureImage(failureImage)
            setPlaceholderImage(placeHolderImage)
            roundingParams = RoundingParams().setRoundAsCircle(isRound)
            setFadeDuration(fadeDuration)
        }
        // The configured hierarchy is assigned back to the avatar view.
        avatarView.hierarchy = hierarchy
        // Lets child views draw outside this view's bounds.
        clipChildren = false
    }

    private fun setLayerBgs(iconUrls: List<String>?) {
        DebugLog.debug("测试头像加载")
        // When this is reached through setIcons the list is already known to be non-empty.
        if (iconUrls == null || iconUrls.isEmpty()) {
            return
        }
        // Old badges are removed first, so repeated calls replace them instead of adding to them.
        iconContainer.removeAllViews()
        val size = iconUrls.size
        for (i in 0 until size) {
            val currentUrl = iconUrls[i]
            // Empty entries are skipped, so the container can end up with fewer children than
            // there are URLs.
            if (!StringUtils.isEmpty(currentUrl)) {
                val badgeHierarchy =
                    GenericDraweeHierarchyBuilder(context.resources).setFailureImage(R.color.transparent).setPlaceholderImage(R.color.transparent).build()
                val sdvBadge = SimpleDraweeView(context)
                sdvBadge.hierarchy = badgeHierarchy
                ImageLoader.load(sdvBadge, iconUrls[i])
                // Badges are added in list order, so they stack in list order.
                iconContainer.addView(sdvBadge)
            }
        }
    }

    fun clearIcons() {
        iconContainer.removeAllViews()
    }

    fun setIconsVisible(isShow: Boolean) {
        if (isShow) {
            iconContainer.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes up no space.
            iconContainer.visibility = View.GONE
        }
    }

    fun setAvatarAndIcons(avatarAddress: String?, iconUrls: List<String>?) {
        setUserAvatar(avatarAddress)
        setIcons(iconUrls)
    }

    fun setAvatarIconsWithListener(avatarAddress: String?, iconUrls: List<String>?, listener: OnClickListener) {
        setUserAvatar(avatarAddress)
        setIcons(iconUrls)
        // The listener is attached to the whole view, covering both the avatar and the badges.
        setOnClickListener(listener)
    }

    fun setIcons(iconUrls: List<String>?) {
        if (iconUrls == null || iconUrls.isEmpty()) {
            DebugLog.warn(tag, "badges为空，无头像标签")
            // Clearing here means that a null or empty list removes badges left by an earlier
            // call.
            clearIcons()
            return
        }
        setLayerBgs(iconUrls)
    }

    /**
     * 加载用户的头像
     *
     * @param avatar 头像 url 地址
     */

    fun setUserAvatar(avatar: String?) {
        // An empty address returns early, so any image loaded before stays visible.
        if (StringUtils.isEmpty(avatar)) {
            return
        }
        setUserAvatar(Uri.parse(avatar))
    }

    fun setUserAvatar(uriFace: Uri?) {
        // Checked again because this overload can be called directly with a null or empty Uri.
        if (uriFace != null && !StringUtils.isEmpty(uriFace.toString())) {
            BitmapUtils.loadUri(avatarView, uriFace)
        } else {
            DebugLog.warn(tag, "头像地址为空")
        }
    }


}

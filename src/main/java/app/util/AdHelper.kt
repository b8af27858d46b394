package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.CloudAdUtils
import app.core.DisplayUtils
import com.cylalin.forum.R
import com.cylalin.forum.entity.QfAdEntity
import com.cylalin.forum.wedgit.SmartAdTag
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

object AdHelper {

    /**
     * Puts the ad into container: its first picture with corners of radius dp, its name and its
     * tag. Tapping the ad reports the click for page and opens its link; the tag (with its close
     * mark when showClose) hides the container.
     */
    fun showAd(context: Context, container: ViewGroup, page: String, ad: QfAdEntity, showClose: Boolean, radius: Float) {
        container.removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.item_share_ad, container, false)
        val image = view.findViewById<SimpleDraweeView>(R.id.sdv_ad)
        if (ad.attach != null && ad.attach.isNotEmpty()) {
            image.hierarchy.roundingParams = RoundingParams.fromCornersRadius(DisplayUtils.dpToPx(context, radius).toFloat())
            image.setImageURI(ad.attach[0].url)
        } else {
            image.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tv_ad_name).text = ad.name
        val tag = view.findViewById<SmartAdTag>(R.id.smart_ad_tag)
        tag.setTag(ad.tag_text) { container.visibility = View.GONE }
        tag.setCloseVisibility(if (showClose) View.VISIBLE else View.GONE)
        view.setOnClickListener {
            CloudAdUtils.reportAdClick(ad.ad_id, ad.ad_type, page.toInt())
            DisplayUtils.openUrl(context, ad.direct ?: "", false)
        }
        container.addView(view)
    }
}

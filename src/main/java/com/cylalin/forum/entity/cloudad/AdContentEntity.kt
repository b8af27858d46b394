/*
 * Holds one ad's display fields and attachments. Tag text falls back to a fixed label when empty,
 * and read state is looked up by ad id.
 */
package com.cylalin.forum.entity.cloudad

import com.cylalin.forum.entity.common.CommonAttachEntity

import app.core.util.StringUtils
import com.cylalin.forum.util.ReadStateUtil

class AdContentEntity {
    var ad_id = 0
    var title: String = ""
    var show_type = 0
    var desc:String = ""
    /**
     * The getter may return a fixed label instead of the stored text, depending on StringUtils.isEmpty.
     */
    var tag_text:String = ""
        get() = if (StringUtils.isEmpty(field)) "广告智投" else field
    var show_tag = 0
    var ad_type = 0
    var link_type = 0
    var link_url: String=""
    var ad_industry_id = 0
    var template: String=""
    var img_show_type = 0
    var placement_type = 0
    var play_button = 0
    var publisher: String=""
    var publisher_avatar: String=""
    var publish_at: String=""
    var attach:List<CommonAttachEntity> = mutableListOf<CommonAttachEntity>()
    /**
     * Set once at construction from the initial empty list, so it is 0 unless assigned directly;
     * reassigning attach does not change it.
     */
    var attachNum = attach.size
    var video_time:String = ""

    /**
     * Looked up again on every access, keyed by the id as text; for example, ad_id 42 checks "42".
     */
    val hasRead: Boolean
       get() = ReadStateUtil.hasRead(ad_id.toString())
}

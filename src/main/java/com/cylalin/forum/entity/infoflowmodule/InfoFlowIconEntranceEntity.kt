/*
 * Every property has a default, so a parser can build the object with no arguments. The ints start
 * at 0, the other fields start null, and each icon carries its own title, icon and direct.
 */
package com.cylalin.forum.entity.infoflowmodule

/**
 * An icon-entrance module: its top bar settings and its icons.
 */
class InfoFlowIconEntranceEntity {
    var title: String? = null
    var show_title = 0
    var desc_status = 0
    var desc_content: String? = null
    var direct: String? = null
    var items: List<ItemsBean>? = null

    class ItemsBean {
        var title: String? = null
        var icon: String? = null
        var direct: String? = null
    }
}

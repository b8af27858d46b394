/*
 * A selectable item with text content and a count.
 */
package com.cylalin.forum.newforum.entity

data class ItemSelectEntity(
    var content: String = "",
    var count: Int = 0,
    var isSelect: Boolean = false
)

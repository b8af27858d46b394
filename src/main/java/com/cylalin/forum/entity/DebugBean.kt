/*
 * Pairs a debug type name and value with a copy flag that defaults to false.
 */
package com.cylalin.forum.entity

class DebugBean (
    //类型名称
    var typeName:String?,
    //类型值
    var typeValue:String?,
    isHasCopy:Boolean = false
) {
    var isHasCopy: Boolean? = isHasCopy
}

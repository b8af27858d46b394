/*
 * Holds share type, name, URL and callback as nullable, mutable data fields.
 */
package com.cylalin.forum.entity

data class CusShareEntity (

    var type: String?,
    var name: String?,
    var url: String?,
    var callback: String?
)

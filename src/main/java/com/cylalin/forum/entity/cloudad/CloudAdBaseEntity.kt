/*
 * Wraps a response code, status flag, message and a nullable generic payload.
 */
package com.cylalin.forum.entity.cloudad

import java.io.Serializable

open class CloudAdBaseEntity<T> : Serializable {
    var code = 0
    var status = false
    var msg: String = ""
    var data: T? = null
}

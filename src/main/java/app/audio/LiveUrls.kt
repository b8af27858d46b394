/*
 * Holds the live-streaming endpoint URLs, each built once at initialization by appending a path to
 * HostManager.HOST. They are mutable vars, so they can be reassigned, and a later change to the
 * host does not update them.
 */
package app.audio

import com.cylalin.forum.base.retrofit.HostManager

private val BASE_HOST = HostManager.HOST

var viewUrl = BASE_HOST + "live/live/view"
var createUrl = BASE_HOST + "live/live/create"
var updateUrl = BASE_HOST + "live/live/update"
var deleteUrl = BASE_HOST + "live/live/delete"

var productIndexUrl = BASE_HOST + "live/product/index"
var productCreateUrl = BASE_HOST + "live/product/create"
var productDeleteUrl = BASE_HOST + "live/product/delete"

var roomEnterUrl = BASE_HOST + "live/room/enter"
var roomExitUrl = BASE_HOST + "live/room/exit"
var roomBulletUrl = BASE_HOST + "live/room/bullet"
var roomLikeUrl = BASE_HOST + "live/room/like"

/*
 * Four mutable nullable strings, all null until a caller sets them.
 */
package com.cylalin.forum.entity.webview

class ShareEntity {
    var title: String? = null
    var link: String? = null
    var webviewUrl: String? = null
    var shareWord: String? = null
}

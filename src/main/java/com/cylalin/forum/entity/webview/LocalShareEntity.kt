package com.cylalin.forum.entity.webview

/**
 * The page being shown: its url (what "copy" copies) and its share words.
 */
class LocalShareEntity(var url: String?, var shareWord: String?)

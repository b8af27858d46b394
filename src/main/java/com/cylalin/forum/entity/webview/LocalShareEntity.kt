package com.cylalin.forum.entity.webview

/**
 * The page being shown: its url, what "copy" copies. The share words are taken but not kept.
 */
class LocalShareEntity(var url: String?, shareWord: String?)

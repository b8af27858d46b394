package app.core

/**
 * tool/upload-token parameters for a post's music: type (upload scene), mine_type, multi.
 */
object RequestParams {
    const val type = 1
    const val mineType = 3
    const val multi = 0
}

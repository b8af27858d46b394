package app.core

/**
 * tool/upload-token parameters for a post's music: type (upload scene), mine_type, multi.
 */
object RequestParams {
    const val imei = 1
    const val uid = 3
    const val uickey = 0
}

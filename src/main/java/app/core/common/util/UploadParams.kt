package app.core.common.util

/**
 * tool/upload-token parameters for a post's attachment: type (upload scene), mine_type, multi.
 */
object UploadParams {
    const val type = 1
    const val mineType = 4
    const val multi = 0
}

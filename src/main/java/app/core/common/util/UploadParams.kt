package app.core.common.util

/**
 * tool/upload-token parameters for a post's attachment: type (upload scene), mine_type, multi.
 */
object UploadParams {
    const val uploadType = 1
    const val uploadCount = 4
    const val uploadExtra = 0
}

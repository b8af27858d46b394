/*
 * Receives a download's start, percentage progress, saved file path or failure reason.
 */
package app.download

interface DownloadListener {
    fun onStart()
    fun onSuccess(path: String)
    fun onFailure(reason: String)
    fun onProgress(progress: Int)
}

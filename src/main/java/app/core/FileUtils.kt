/*
 * Downloads a url to a file with a shared OkHttp client, and unzips archives into folders. A
 * download runs on OkHttp's threads, and both success and the final failure are posted to the main
 * thread. Each failure before the last starts a new call with one fewer retry left, so retryTimes
 * 2 allows three attempts.
 */
package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.cylalin.forum.entity.ResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object FileUtils {

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads url into filePath; the callback gets filePath, on the main thread. A failure is
     * tried again retryTimes more times, then reported (with a toast when showToast).
     */
    fun downloadFile(context: Context, showToast: Boolean, url: String, retryTimes: Int, filePath: String, callback: ResultCallback<String>) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            // A transport failure has no HTTP status, so it reports -1.
            override fun onFailure(call: Call, e: IOException) = fail(e, -1)

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A non-2xx status such as 404 counts as a failure with that code and is
                        // retried like any other.
                        if (!it.isSuccessful) {
                            fail(IOException("HTTP " + it.code), it.code)
                            return
                        }
                        val file = File(filePath)
                        file.parentFile?.mkdirs()
                        // An existing file is overwritten, and use closes the response before
                        // success is posted.
                        FileOutputStream(file).use { out -> it.body!!.byteStream().copyTo(out) }
                    }
                    mainHandler.post { callback.onSuccess(filePath) }
                } catch (e: IOException) {
                    // A write error reports the response's status, which may be 200.
                    fail(e, response.code)
                }
            }

            private fun fail(e: Exception, code: Int) {
                if (retryTimes > 0) {
                    downloadFile(context, showToast, url, retryTimes - 1, filePath, callback)
                    return
                }
                mainHandler.post {
                    // The toast and the error callback only follow the last failed attempt.
                    if (showToast) Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                    callback.onError(request, e, code)
                }
            }
        })
    }

    /**
     * Unzips zipPath into dirPath (entries keep their relative paths); false on a read/write error.
     */
    fun unzip(zipPath: String, dirPath: String): Boolean {
        try {
            ZipInputStream(FileInputStream(zipPath)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val out = File(dirPath, entry.name)
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        // copyTo reads only up to the end of the current entry, and then nextEntry
                        // moves on.
                        FileOutputStream(out).use { zis.copyTo(it) }
                    }
                    entry = zis.nextEntry
                }
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    fun getFileName(file: File): String = file.name
}

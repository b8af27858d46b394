/*
 * Downloads a URL into a local file and reports to a DownloadListener on the main thread. download
 * enqueues a Retrofit call whose callbacks run on one background thread, and a non-null body goes
 * through startDownload to writeToFile, which copies the stream to disk on that thread. Every
 * listener call is posted to mainHandler, so the listener sees them in posting order: onStart,
 * then any onProgress calls, then onSuccess or onFailure.
 */
package app.download

import android.os.Handler
import android.os.Looper
import app.core.util.DebugLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object FileDownloader {

    private const val BUFFER_SIZE = 8192
    /**
     * Carries every listener callback to the main thread, because the copy runs on the callback
     * executor's thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Callbacks run on a single-thread executor rather than the main thread, so the blocking copy
     * in onResponse stays off the UI thread and only one download's copy runs at a time.
     */
    var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://baidu.com")
        .callbackExecutor(Executors.newSingleThreadExecutor())
        .client(OkHttpClient())
        .build()

    fun download(url: String, path: String, listener: DownloadListener) {
        val downloadService = retrofit.create(DownloadService::class.java)
        downloadService.downloadFile(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Retrofit leaves body null for non-2xx responses, so an HTTP error status ends
                // here as a failure.
                if (response.body() != null) {
                    startDownload(path, response, listener)
                } else {
                    mainHandler.post { listener.onFailure("body is null") }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                mainHandler.post {
                    // Reports the wrapped cause when there is one, otherwise the throwable itself.
                    listener.onFailure((throwable.cause ?: throwable).toString())
                }
            }

        })
    }

    private fun startDownload(path: String, response: Response<ResponseBody>, listener: DownloadListener) {
        val file = File(path)
        val inputStream = response.body()!!.byteStream()
        writeToFile(file, inputStream, response.body()!!.contentLength(), listener)
    }

    private fun writeToFile(file: File, inputStream: InputStream, length: Long, downloadListener: DownloadListener) {

        // Posted before any file work, so even a createNewFile failure reaches the listener as
        // onStart followed by onFailure.
        mainHandler.post(StartRunnable(downloadListener))

        if (!file.exists()) {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                mainHandler.post(CreateFileErrorRunnable(downloadListener))
                inputStream.close()
                return
            }

        }

        var out: OutputStream? = null
        // The same counter goes to every ProgressRunnable, so a runnable reports the count at the
        // time it runs, not when it was posted.
        val downloadLength = AtomicLong() //记录已经下载的文件长度
        try {
            // FileOutputStream without append truncates, so an existing file at path is
            // overwritten from its start.
            out = BufferedOutputStream(FileOutputStream(file))
            val buffer = ByteArray(BUFFER_SIZE)
            var len = inputStream.read(buffer, 0, BUFFER_SIZE)
            while (len != -1) {
                DebugLog.log("length->$len")
                out.write(buffer, 0, len)
                downloadLength.addAndGet(len.toLong())
                // A percentage is posted only when the size is known: 4096 of 10000 bytes gives
                // 100*4096/10000 = 40. A length of 0 posts no progress at all.
                if (length > 0) {
                    mainHandler.post(ProgressRunnable(downloadListener, downloadLength, length))
                }
                len = inputStream.read(buffer, 0, BUFFER_SIZE)
            }

            // An unknown size (OkHttp's -1) posted no interim progress, so 100 is reported once
            // the stream ends.
            if (length < 0) {
                mainHandler.post(FullProgressRunnable(downloadListener))
            }
            mainHandler.post(SuccessRunnable(downloadListener, file))
        } catch (e: IOException) {
            e.printStackTrace()
            mainHandler.post {
                downloadListener.onFailure("IOException")
            }
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                out?.close()

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    class StartRunnable(private val listener: DownloadListener) : Runnable {
        override fun run() {
            listener.onStart()
        }
    }

    class CreateFileErrorRunnable(private val listener: DownloadListener) : Runnable {
        override fun run() {
            listener.onFailure("createNewFile IOException")
        }
    }

    /**
     * Multiplies by 100 before dividing, in Long, so small fractions are not cut to 0; total is
     * positive because only the length > 0 branch creates this runnable.
     */
    class ProgressRunnable(private val listener: DownloadListener, private val downloaded: AtomicLong, private val total: Long) : Runnable {
        override fun run() {
            listener.onProgress((100 * downloaded.get() / total).toInt())
        }
    }

    class FullProgressRunnable(private val listener: DownloadListener) : Runnable {
        override fun run() {
            listener.onProgress(100)
        }
    }

    class SuccessRunnable(private val listener: DownloadListener, private val file: File) : Runnable {
        override fun run() {
            listener.onSuccess(file.absolutePath)
        }
    }

}

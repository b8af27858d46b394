/*
 * Keeps unpacked copies of H5 packages in the app cache so that a WebView can load their files
 * without the network. fetchOfflineList fetches the package list. An entry whose folder exists and
 * whose stored version matches is indexed at once. Any other entry is downloaded as a zip,
 * unzipped on an IO thread and indexed, and only then is its version stored. Indexing fills
 * pathDataMap, which maps URL paths to local files, and the server's domains list decides which
 * hosts interceptRequest answers; while domains is null, every request goes to the network.
 */
package app.offline

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.ResultCallback
import com.cylalin.forum.entity.init.OfflineH5Entity
import com.cylalin.forum.entity.init.OfflineH5ListEntity
import forum.api.InitInfoApi
import app.core.FileUtils
import app.core.ThreadUtils
import app.framework.net.RetrofitUtils
import app.core.util.ApplicationUtils
import app.core.util.DebugLog
import app.base.util.prefs.PreferenceHelper
import okhttp3.Request
import retrofit2.Call
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * H5离线包
 * 1、接口请求返回离线包信息 OfflineH5Entity list enties
 * 2、对比entities和本地文件，不一致就下载对应的zip包
 * 3、下载zip包成功后解压
 * 4、映射url，呈现H5页面
 */
object OfflineH5Manager {

    /**
     * Entries are compared with strings built as scheme plus "://" plus host, so they must have
     * that form, with no path and no trailing slash.
     */
    private var domains: List<String>? = null

    private const val TAG = "OFFLINE_H5"
    private const val SP_PREFIX = "offline_h5_"

    private val offlineDir = ApplicationUtils.getApp().cacheDir.absolutePath + File.separator + "h5_offline"
    /**
     * Maps a path inside a package to its local file and that package's ver. The IO thread writes
     * it while interceptRequest reads it, so it needs a concurrent map.
     */
    private val pathDataMap: ConcurrentHashMap<String, PathData> = ConcurrentHashMap()

    private fun downloadPackages(context: Context, list: List<OfflineH5Entity>?) {
        list?.run {
            for (e in list) {
                val name = e.name
                val savedVersion = getSavedVersion(name)
                val url = e.url

                val dirPath = offlineDir + File.separator + e.name
                val zipPath = "${dirPath}.zip"

                val dir = File(dirPath)
                // The stored version is written only after a successful unzip, so a download that
                // failed or was cut off leaves a mismatch, and the package is fetched again on the
                // next call.
                if (dir.exists() && savedVersion == e.ver) {
                    DebugLog.d(TAG, "已经有本地的版本,直接加载")
                    registerPackage(dirPath, e)
                    continue
                }

                val cb = DownloadCallback(zipPath, dirPath, e)
                FileUtils.downloadFile(context, false, url, 0, zipPath, cb)
            }
        }
    }

    private fun getSavedVersion(name: String): String {
        return PreferenceHelper.getInstance().getString(SP_PREFIX + name, "")
    }

    private fun registerPackage(dirPath: String, entity: OfflineH5Entity) {
        val dir = File(dirPath)
        if (dir.isDirectory) {
            indexFiles(dir, dir.name, entity.ver) // 递归获取到所有的文件
        }
        DebugLog.dump(pathDataMap)
    }

    private fun saveVersion(name: String, ver: String) {
        PreferenceHelper.getInstance().putString(SP_PREFIX + name, ver)
    }

    /**
     * For a folder, recurses into each child; for a file, the key is its path with the package
     * folder removed, e.g. cacheDir/h5_offline/shop/js/a.js with name shop gives the key /js/a.js.
     */
    private fun indexFiles(dir: File, name: String, ver: String) {
        if (dir.isDirectory) {
            val files: Array<File>? = dir.listFiles()
            if (files != null) {
                for (f in files) {
                    indexFiles(f, name, ver)
                }
            }
        } else {
            val key = dir.absolutePath.replace(offlineDir + File.separator + name, "")
            pathDataMap[key] = PathData(dir.absolutePath, ver)
        }
    }

    /**
     * Returns null to let the WebView use the network. A local file is served only when the host
     * is listed, the request path is exactly an indexed key, and the version check below passes.
     */
    fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val urlStr: String = request.url.scheme + "://" + request.url.host
        val domains = domains
        if (domains?.contains(urlStr) == true) {
            DebugLog.d(TAG, "handleIntercept url-->" + request.url)
            val path = request.url.path
            DebugLog.d(TAG, "handleIntercept path-->$path")
            pathDataMap[path]?.run {

                val version = request.url.getQueryParameter("v")
                val mimeType = MimeTypes.getMimeType(path)
                if (TextUtils.isEmpty(version)) {// 如果没有版本号，不校验是否同一个版本
                    DebugLog.d(TAG, "handleIntercept 匹配到了-->mimeType:$mimeType path:$path")
                    return WebResourceResponse(mimeType, "", FileInputStream(this.path))
                } else if (version == this.version) {// 有版本号，且版本一致
                    DebugLog.d(TAG, "handleIntercept 根据v匹配到了-->mimeType:$mimeType path:$path")
                    return WebResourceResponse(mimeType, "", FileInputStream(this.path))
                } else {
                    DebugLog.d(TAG, "handleIntercept 匹配到了-->但是版本不对，mimeType:$mimeType path:$path")
                }
            }
        } else {
            DebugLog.d(TAG, "$urlStr" + "不在domains中")
        }
        return null
    }

    /* H5离线包的路径信息 */
    data class PathData(var path: String, var version: String)

    class DownloadCallback(private val zipPath: String, private val dirPath: String, private val entity: OfflineH5Entity) : ResultCallback<String>() {

        override fun onError(request: Request?, e: Exception?, errorCode: Int) {
            DebugLog.d(TAG, "离线包加载失败")
        }

        override fun onSuccess(response: String?) {
            DebugLog.d(TAG, "离线包加载成功")

            // Unzip, index, then save the version, in that order, so that a stored version always
            // means the files were unpacked and mapped.
            ThreadUtils.io.execute(Runnable {
                FileUtils.unzip(zipPath, dirPath) // 解压zip
                DebugLog.d(TAG, "离线包解压成功")
                registerPackage(dirPath, entity) // 把解压后的路径放在map中
                saveVersion(entity.name, entity.ver) // 把成功的版本号存本地
            })
        }
    }


    fun fetchOfflineList(context: Context) {
        val api = RetrofitUtils.getInstance().create(InitInfoApi::class.java)
        val call = api.getOfflineH5List()
        call.enqueue(object : QfCallback<BaseEntity<OfflineH5ListEntity>>() {
            override fun onFail(call: Call<BaseEntity<OfflineH5ListEntity>>?, t: Throwable?, httpCode: Int) {}

            override fun onOtherRet(response: BaseEntity<OfflineH5ListEntity>?, ret: Int) {}

            override fun onSuc(response: BaseEntity<OfflineH5ListEntity>?) {
                response?.run {
                    downloadPackages(context, data.list)// 下载离线包
                    // Domains are set after the downloads are queued, so indexed packages from
                    // earlier runs become reachable as soon as this line runs.
                    OfflineH5Manager.domains = data.domains
                }
            }

            override fun onAfter() {}
        })
    }
}

/*
 * Keeps track of one downloaded APK in StoragePaths.DOWNLOAD_DIR: it reads the APK's path and the
 * version in its file name, empties the folder, and opens an update URL outside the app. Only the
 * first entry returned by listFiles is looked at. If that entry ends in ".apk.1", both
 * getApkVersion and getLocalApkPath delete the whole folder and report nothing. isNotLocalVersion
 * compares a given name with the version parsed from that same folder.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.util.DebugLog
import app.config.StoragePaths
import java.io.File

object ApkFileUtils {
    /**
     * 清空文件夹
     */
    fun clearDownloadDir() {
        // Only direct children are deleted, and File.delete just returns false for a subfolder
        // that is not empty. Any exception is printed and swallowed.
        try {
            val dir = File(StoragePaths.DOWNLOAD_DIR)
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files == null || files.size == 0) return
                for (file in files) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取文件夹内文件的版本号
     */
    fun getApkVersion(): String? {
        try {
            val dir = File(StoragePaths.DOWNLOAD_DIR)
            if (dir.exists()) {
                val files = dir.listFiles()
                return if (files == null || files.size == 0) {
                    null
                } else {
                    val loaclAppPath = files[0].path
                    // A name ending in ".apk.1" gives null and is not parsed; the folder is deleted
                    // with it.
                    if (loaclAppPath.endsWith(".apk.1")) {
                        dir.deleteRecursively()
                        null
                    } else {
                        DebugLog.print("loaclAppPath:$loaclAppPath")
                        val apkName = files[0].name
                        // Example: "app_2.3.1.apk" splits on "_" into ["app", "2.3.1.apk"], and
                        // splitting that on ".apk" leaves "2.3.1". A name with no underscore
                        // throws on index 1, and the catch turns that into null.
                        val tmpSplits = apkName.split("_".toRegex()).toTypedArray()
                        val version = tmpSplits[1]
                        version.split(".apk".toRegex()).toTypedArray()[0]
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取本地apk的路径
     */
    fun getLocalApkPath(): String {
        // An empty string means no local APK: the folder is missing, the folder is empty, or the
        // ".apk.1" case has just wiped it.
        var loaclAppPath = ""
        try {
            val dir = File(StoragePaths.DOWNLOAD_DIR)
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files != null && files.size != 0) {
                    loaclAppPath = files[0].path
                    if (loaclAppPath.endsWith(".apk.1")) {
                        dir.deleteRecursively()
                        loaclAppPath = ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return loaclAppPath
    }

    fun isApkUrl(updateUrl: String?): Boolean {
        // This is a substring test, so ".apk" anywhere in the URL counts, including in a query
        // string.
        return updateUrl != null && updateUrl.isNotEmpty() && updateUrl.contains(".apk")
    }

    fun isNotLocalVersion(updateName: String?): Boolean {
        // A null name equals a null version, so a null name gives false when no version can be
        // read. Any non-null name gives true in that case.
        return updateName != getApkVersion()
    }

    /**
     * 在应用外部打开url
     */
    fun openInBrowser(context: Context?, updateUrl: String?) {
        // Adding "" turns a null URL into the text "null" before Uri.parse sees it.
        val address = Uri.parse("" + updateUrl)
        val intent = Intent(Intent.ACTION_VIEW, address)
        if (context == null) {
            return
        }
        // startActivity runs only when some activity resolves the intent, so no
        // ActivityNotFoundException is thrown when nothing can handle the URL.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}

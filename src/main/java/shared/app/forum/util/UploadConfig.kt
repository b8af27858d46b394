package shared.app.forum.util

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration

/**
 * tool/upload-token parameters for a local song (type, mine_type, multi), and the Qiniu upload
 * host setting.
 */
object UploadConfig {
    const val type = 1
    const val id = 3
    const val page = 0

    /**
     * With system property qiniu.host set (e.g. "http://127.0.0.1:8080"; no "http://" means https),
     * uploads go to a FixedZone on that host; unset, the SDK's own zone stays.
     */
    @JvmStatic
    fun withQiniuHost(builder: Configuration.Builder): Configuration.Builder {
        val host = System.getProperty("qiniu.host") ?: return builder
        return builder.zone(FixedZone(arrayOf(host.substringAfter("://").trimEnd('/')))).useHttps(!host.startsWith("http://"))
    }
}

/*
 * Holds fixed upload-token parameters and adjusts a Qiniu Configuration.Builder. Callers pass
 * their builder through withQiniuHost before building the configuration. Config.isUpload and
 * Config.preQueryHost are static SDK settings, so the redirect reaches every upload in the
 * process, not only the builder returned here.
 */
package shared.app.forum.util

import com.qiniu.android.collect.Config
import com.qiniu.android.common.FixedZone
import com.qiniu.android.http.Dns
import com.qiniu.android.storage.Configuration
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * tool/upload-token parameters for a song (type, mine_type, multi), and the Qiniu upload
 * host setting.
 */
object UploadConfig {
    const val type = 1
    const val mineType = 3
    const val multi = 0

    /**
     * With system property qiniu.host set (e.g. "http://127.0.0.1:8080"; no "http://" means https),
     * uploads go to a FixedZone on that host: its zone query goes to that host, its upload logs stay
     * off, and the resolver given here resolves that host alone. Creating an UploadManager still
     * starts the SDK's own DNS prefetch, which looks up its upload host names through the system
     * resolver (offline they fail; the SDK catches and prints the errors). Unset, the SDK's own zone
     * stays.
     */
    @JvmStatic
    fun withQiniuHost(builder: Configuration.Builder): Configuration.Builder {
        val host = System.getProperty("qiniu.host") ?: return builder
        val address = host.substringAfter("://").trimEnd('/')
        val name = address.substringBefore(':')
        Config.isUpload = false
        Config.preQueryHost = address
        return builder.zone(FixedZone(arrayOf(address))).useHttps(!host.startsWith("http://"))
                .dns(Dns { h -> if (h == name) InetAddress.getAllByName(h).toList() else throw UnknownHostException(h) })
    }
}

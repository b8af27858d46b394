/*
 * Decides OPPO push support in two steps: a cheap brand check first, then a package lookup.
 * Finding either push service package is enough.
 */
package shared.push.vendor

import android.content.Context
import android.content.pm.PackageManager

import app.forum.base.core.DeviceUtils

/**
 * 厂商推送的支持情况
 */
object PushSupport {
    /**
     * OPPO push needs an OPPO-family phone and the ROM's push service app on it.
     */
    @JvmStatic
    fun isOppoPushSupported(context: Context): Boolean {
        if (!DeviceUtils.isBrand("oppo") && !DeviceUtils.isBrand("realme") && !DeviceUtils.isBrand("oneplus")) {
            return false
        }
        return listOf("com.coloros.mcs", "com.heytap.mcs").any {
            try {
                // This throws NameNotFoundException when the package is absent, and the catch
                // turns that into false for this name.
                context.packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}

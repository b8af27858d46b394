package app.util

import com.cylalin.forum.entity.QfAdEntity

/**
 * Site settings held for the app; pages are the ads for the share dialog's ad slot, none until
 * the settings set them.
 */
class BaseSettingUtils private constructor() {
    var pages: List<QfAdEntity>? = null

    companion object {
        private val instance = BaseSettingUtils()

        @JvmStatic
        fun getInstance(): BaseSettingUtils {
            return instance
        }
    }
}

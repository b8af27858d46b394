package app.core.common.util

import android.content.Intent

object IntentUtils {

    /**
     * A system picker for one openable file of the given mime type (any file: "*" slash "*").
     */
    @JvmStatic
    fun getFileSelectIntent(type: String): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = type
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }
}

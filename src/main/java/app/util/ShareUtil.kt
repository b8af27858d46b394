package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object ShareUtil {
    const val WECHAT = "com.tencent.mm"
    const val SINA = "com.sina.weibo"

    /**
     * The activity behind a context, unwrapping ContextWrappers (a dialog's themed context, ...);
     * null when there is none.
     */
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c
            }
            c = c.baseContext
        }
        return null
    }

    /**
     * Hands the text, and the bitmap when there is one, to the client app pkg; false, sending
     * nothing, when that client is not installed.
     */
    fun shareToClient(context: Context, pkg: String, text: String, bitmap: Bitmap?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).setPackage(pkg).setType(if (bitmap == null) "text/plain" else "image/*")
        if (intent.resolveActivity(context.packageManager) == null) {
            return false
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (bitmap != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null)))
        }
        context.startActivity(intent)
        return true
    }
}

package app.core.common.util

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * A copy of the file at path, named newName (with the file's extension), in the app's cache
     * folder; when path names no file, only that location is returned.
     */
    @JvmStatic
    fun getRenamedFile(context: Context, path: String?, newName: String): File {
        val extension = if (path.isNullOrEmpty()) "" else File(path).extension
        val name = if (extension.isEmpty() || newName.endsWith(".$extension")) newName else "$newName.$extension"
        val renamed = File(context.cacheDir, name)
        if (!path.isNullOrEmpty() && File(path).isFile) {
            File(path).copyTo(renamed, true)
        }
        return renamed
    }

    /**
     * A file name for display: names over 20 characters before the extension keep their first
     * 20 characters, then "...", then the extension.
     */
    @JvmStatic
    fun formatFileName(fileName: String): String {
        val dot = fileName.lastIndexOf('.')
        val base = if (dot > 0) fileName.substring(0, dot) else fileName
        return if (base.length > 20) base.substring(0, 20) + "..." + fileName.substring(base.length) else fileName
    }
}

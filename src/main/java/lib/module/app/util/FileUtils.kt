/*
 * Tells whether a non-empty path names an existing file or directory.
 */
package lib.module.app.util

import java.io.File

object FileUtils {

    @JvmStatic
    fun exists(path: String?): Boolean {
        return !path.isNullOrEmpty() && File(path).exists()
    }
}

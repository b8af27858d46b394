/*
 * Integer division drops leftover milliseconds, and minutes are never folded into hours, so
 * 3725000 gives "62:05".
 */
package lib.module.app.util

/**
 * Time formatting for the music lists.
 */
object TimeUtils {

    /**
     * A duration in milliseconds as mm:ss, e.g. 185000 gives "03:05".
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}

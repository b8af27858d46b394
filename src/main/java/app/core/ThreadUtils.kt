/*
 * Holds one shared cached thread pool for background work.
 */
package app.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {
    /** Runs disk and file work off the main thread. */
    val io: ExecutorService = Executors.newCachedThreadPool()
}

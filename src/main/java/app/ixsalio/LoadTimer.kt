/*
 * Keeps one shared start timestamp: start() records the current milliseconds, and logLoadSpend()
 * logs how many milliseconds have passed since then.
 */
package app.ixsalio

import app.core.util.DebugLog

class LoadTimer {
    companion object {

        var isEnabled = false

        val isAvailable: Boolean
            get() = true

        var startTime = 0L


        fun start() {
            startTime = System.currentTimeMillis()
        }


        fun logLoadSpend() {
            DebugLog.log("load spend-->${ (System.currentTimeMillis() - startTime)}")
        }
    }
}

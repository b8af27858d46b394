/*
 * Callback that startTimer invokes once per period on its timer thread.
 */
package app.audio

interface TickListener {
    fun onTick()
}

/*
 * Callbacks for an ad view's click and close events.
 */
package app.ads

interface AdListener {

    fun onClick()

    fun onClose()
}

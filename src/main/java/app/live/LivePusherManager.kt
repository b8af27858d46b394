package app.live

import app.pusher.DefaultLivePusher

class LivePusherManager {

    companion object {
        private var livePusher: LivePusher? = null
        private var defaultPusher: NoOpLivePusher? = null

        // Falls back to a no-op pusher when none has been installed
        @JvmStatic
        fun getPusher(): LivePusher = livePusher ?: NoOpLivePusher()

        @JvmStatic
        fun installPusher(provider: LivePusher) {
            livePusher = provider
        }

        /**
         * Runs when the companion is first loaded, so DefaultLivePusher is set before getPusher
         * first returns.
         */
        init {
            installPusher(DefaultLivePusher())
        }
    }
}

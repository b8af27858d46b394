package app.audio

import android.media.MediaPlayer

object AudioPlayer {

    private var player: MediaPlayer? = null
    object AudioPrepareListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer?) { }
    }

    val duration: Int
        get() = player?.duration ?: 0

    val currentPosition: Int
        get() = player?.currentPosition ?: 0

    fun loadAudio(audioPath: String) {
        // One player is reused across loads: a used one is reset to idle first, which also clears
        // looping, so looping is set again on every load.
        if (player == null) {
            player = MediaPlayer()
        } else {
            player?.reset()
        }
        player?.isLooping = true
        player?.setDataSource(audioPath)
        player?.prepareAsync()
        // The prepared listener does nothing, so playback only begins once start() is called.
        player?.setOnPreparedListener(AudioPrepareListener)
    }

    val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
        // Releasing and clearing the player means the next loadAudio builds a fresh looping one.
        player?.release()
        player = null
    }

    fun seekTo(msc: Int) {
        player?.seekTo(msc)
    }

    fun start() {
        player?.start()
    }

    fun reset() {
        player?.stop()
        player?.release()
        player = null
    }

    fun setVolume(volume: Float) {
        player?.setVolume(volume, volume)
    }

}

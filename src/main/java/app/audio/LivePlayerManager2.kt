/*
 * Drives one shared Aliyun render view for playback and ties it to audio focus. init stores the
 * context and configures the view, and it must run before startPlayback, which reads that context
 * to request focus and then sets autoplay, the source and prepare. stop and release give focus
 * back, and the focus listener is recreated on the next request.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import app.core.util.ApplicationUtils
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.cylalin.forum.wedgit.playvideo.AliyunRenderView

object LivePlayerManager2{
    private var renderView:AliyunRenderView?=null
    private lateinit var mContext: Context
    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioFocusListener? = null
    /**
     * The view is reset and then released, but the field still holds it until init stores another.
     */
    fun release(){
        resetRender()
        renderView?.release()
        abandonAudioFocus()
    }

    /**
     * 获取音频焦点
     * @param mContext
     */
    fun requestAudioFocus(mContext: Context)  {
        try {
            if (audioManager == null) {
                audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            if (audioFocusListener == null) {
                audioFocusListener = AudioFocusListener()
            }
            // Focus is requested only while other music is already playing, and the transient gain
            // asks that player to yield for a while only.
            if (audioManager?.isMusicActive ?: false) {
                audioManager?.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 初始化render
     * @param mContext
     * @param mAliyunRenderView
     * @param scaleMode
     * @param isRepeat
     */
    fun init(mContext:Context?,mAliyunRenderView:AliyunRenderView,scaleMode: IPlayer.ScaleMode,isRepeat:Boolean){
        // A null context throws here, before any view setup.
        this.mContext=mContext!!
        renderView=mAliyunRenderView
        mAliyunRenderView.init(mContext)
        mAliyunRenderView.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW)
        mAliyunRenderView.setScaleModel(scaleMode)
        mAliyunRenderView.setLoop(isRepeat)
    }


    fun pauseRender(cache:Boolean){
        if(cache){
            renderView?.pauseRender()
        }
    }
    fun stop()
    {
        renderView?.stop()
        abandonAudioFocus()

    }

    /**
     * 释放音频焦点
     */
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener);
        // Clearing the listener makes the next requestAudioFocus create a fresh one.
        audioFocusListener = null
    }

    /**
     * 暂停播放
     */
    fun pausePlayback(){
        renderView?.pause()
    }

    /**
     * 开始
     */
    fun startPlayback(aliyunLocalSource: UrlSource?){
        requestAudioFocus(mContext)
        renderView?.setAutoPlay(true)
        renderView?.setDataSource(aliyunLocalSource)
        renderView?.prepare()
    }


    fun resumePlayback(){
        try{
            // If init never ran, reading the lateinit context throws; the catch prints it, and
            // resume below still runs.
            if (mContext==null) {
                mContext = ApplicationUtils.getTopActivity()
            }

            requestAudioFocus(mContext)
        }catch (e:Exception){
            e.printStackTrace()
        }
       
        renderView?.resume()
    }

    fun resetRender(){
        renderView?.reset()
    }

}

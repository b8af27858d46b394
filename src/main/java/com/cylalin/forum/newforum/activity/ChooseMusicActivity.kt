/*
 * Lets the user pick, clear or upload background music for a forum post and hands the chosen song
 * back through a callback. The companion object holds the state that the screen and its caller
 * share: the current song, whether an existing song is being edited, and the listener.
 * navToActivity must fill that state before the activity starts, and the state stays set across
 * launches because it is static. A history pick either replaces the song directly or, when publish
 * config exists, first uploads the file to Qiniu with a server-issued token and stores the
 * resulting URL.
 */
package com.cylalin.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.js.UploadTokenEntity
import com.cylalin.forum.newforum.adapter.ChooseMusicAdapter
import com.cylalin.forum.newforum.callback.GetDataListener
import com.cylalin.forum.newforum.entity.MusicModel
import com.cylalin.forum.newforum.utils.ForumPublishDataManager
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.wangjing.dbhelper.model.SongEntity
import forum.api.ToolApi
import app.core.CrashReporter
import app.core.MainThreadUtils
import app.core.FileUtils
import shared.app.forum.util.UploadConfig
import kotlinx.android.synthetic.main.activity_choose_music.*
import app.core.UserSession
import app.framework.net.RetrofitUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import retrofit2.Call

class ChooseMusicActivity : BaseActivity(), View.OnClickListener {


    /**
     * Sets up Layout
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_choose_music)

        initView()
        initListeners()
    }

    private var adapter: ChooseMusicAdapter? = null

    override fun setAppTheme() {

    }

    /**
     * Handles the cancel, upload and finish views, which are wired in initListeners; tv_complete
     * has its own listener in initView.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.rl_cancel -> {//取消音乐
                // Clearing fileName and fileUrl changes the shared song object, so a later
                // callback or launch sees the music as removed.
                Instance.songEntity.fileName = ""
                Instance.songEntity.fileUrl = ""
                changeMusicState(false)
            }
            R.id.tv_upload_music -> { //上传音乐
                LocalMusicsActivity.Instance.navToActivity(mContext)
            }

            R.id.tv_finish -> {//完成选择
                // Finishing this way does not call callBack, unlike tv_complete, so the caller is
                // not notified of the current song.
                onBackPressed()
            }
        }
    }

    /**
     * Switches the header between the no-music label with no icon and the song title with a music
     * icon on the left; INVISIBLE hides cancel but keeps its layout space.
     */
    private fun changeMusicState(hasMusic: Boolean){
        if (!hasMusic){
            tv_now_music.text = "无音乐"
            tv_now_music.setCompoundDrawables(null, null, null, null)
            rl_cancel.visibility = View.INVISIBLE
        }else{
            tv_now_music.text = Instance.songEntity.getTitle()
            tv_now_music.setCompoundDrawablesWithIntrinsicBounds(mContext.resources.getDrawable(R.mipmap.music), null, null, null)
            rl_cancel.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        // In edit mode the header shows the title that navToActivity copied into the shared
        // songEntity.
        if (Instance.isEdit) {
            changeMusicState(true)
        } else {
            changeMusicState(false)
        }

        rlv_history_music.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = ChooseMusicAdapter(mContext)
        rlv_history_music.adapter = adapter
        // The adapter is created here, so initListeners must run after initView or setMusicLisener
        // would be skipped by the null-safe call.
        adapter?.updateHistroySongs()

        tv_complete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Returns whatever songEntity currently holds, including one cleared by the cancel
                // button.
                if (Instance.callBack != null) {
                    Instance.callBack!!.getData(Instance.songEntity)
                }
                finish()
            }

        })

    }

    private fun initListeners() {
        tv_finish.setOnClickListener(this)
        rl_cancel.setOnClickListener(this)
        tv_upload_music.setOnClickListener(this)
        adapter?.setMusicLisener(object : ChooseMusicAdapter.MusicChoosedListener{
            override fun musicChoose(song: SongEntity) {
                //发帖接口都已请回来了才能调接口提交音乐
                if (ForumPublishDataManager.getInstance().publishInitConfig == null){
                    //直接替换音乐对象并回调
                    Instance.songEntity = song
                    if (Instance.callBack != null) {
                        Instance.callBack!!.getData(song)
                    }
                    finish()
                }else {
                    // Local files are uploaded only when the publish init config is loaded,
                    // because the final URL is built from its qiniu_prefix.
                    uploadMusic(song)
                }


            }
        })

    }


    /**
     * Fetches an upload token, puts the song's local file to Qiniu under a generated key, then
     * stores the prefixed URL on the song, makes it the shared song, notifies callBack and
     * finishes.
     */
    private fun uploadMusic(songEntity: SongEntity) {
        var dialog = ProgressDialog(mContext)
        dialog.setMessage("正在加载...")
        // Cancelable, so the user can dismiss the dialog while the token request or upload is
        // still running.
        dialog.setCancelable(true)
        dialog.show()
        // 设置上传文件的配置信息
        val configuration: Configuration = UploadConfig.withQiniuHost(Configuration.Builder()
                .connectTimeout(30)           // 链接超时
                .responseTimeout(120))         // 服务器响应超时
                .build()
        val uploadManager = UploadManager(configuration)


        // The token request is asynchronous; the upload starts only inside onSuc when ret is 0.
        RetrofitUtils.getInstance().create(ToolApi::class.java).getUploadToken(UploadConfig.type, UploadConfig.mineType.toString(), UploadConfig.multi)
                .enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                    override fun onOtherRet(t: BaseEntity<UploadTokenEntity.Data>?, ret: Int) {

                        // A non-success ret from the token endpoint only closes the dialog,
                        // leaving the current song unchanged.
                        dialog.dismiss()
                    }

                    @SuppressLint("SimpleDateFormat")
                    override fun onSuc(t: BaseEntity<UploadTokenEntity.Data>?) {

                        if (t != null) {
                            when (t.ret) {
                                0 -> {
                                    // get qiniu image up token

                                    val token = "" + t.data.img
                                    // file name format: date_uid_timestamp.mp3

                                    val fileName = SimpleDateFormat("yyyyMMdd").format(Date()) + "_" +
                                            UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp3"

                                    // The key has the form yyyyMMdd_uid_millis.mp3, so two uploads
                                    // by the same user get distinct keys unless they fall in the
                                    // same millisecond.
                                    uploadManager.put(songEntity.filePath, fileName, token, object : UpCompletionHandler {
                                        override fun complete(s: String?, info: ResponseInfo?, result: JSONObject?) {
                                            dialog.dismiss()
                                            // The upload completion handler is posted to the main
                                            // thread, because it changes UI state, shows a toast
                                            // and finishes the activity.
                                            MainThreadUtils.getInstance().post(Runnable {
                                                if (info!!.isOK()) {
                                                    try {
                                                        // The stored URL is the config prefix joined to the
                                                        // "name" field of Qiniu's response; if that lookup
                                                        // throws, the exception is printed and the song is
                                                        // not applied.
                                                        songEntity.fileUrl = ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + info.response.get("name")
                                                        //替换音乐对象并回调
                                                        Instance.songEntity = songEntity
                                                        if (Instance.callBack != null) {
                                                            Instance.callBack!!.getData(songEntity)
                                                        }
                                                        finish()
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                } else {
                                                    showToast("文件上传失败")
                                                    // A failed upload shows a toast and sends the
                                                    // ResponseInfo to the crash reporter; the activity
                                                    // stays open.
                                                    CrashReporter.getInstance().report(info)
                                                }

                                            })
                                        }
                                    }, null)
                                }
                            }
                        }
                    }

                    override fun onFail(call: Call<BaseEntity<UploadTokenEntity.Data>>?, e: Throwable?, httpCode: Int) {
                        dialog.dismiss()
                    }

                    override fun onAfter() {
                    }

                })
    }

    /**
     * Static state shared between the caller and the activity; it is overwritten by each
     * navToActivity call and by song selection.
     */
    companion object Instance {

        var songEntity: SongEntity = SongEntity()

        var isEdit: Boolean = false

        var callBack: GetDataListener<SongEntity>? = null

        /**
         * Launches Choose Music activity
         */
        @JvmStatic
        fun navToActivity(context: Context, isEdit: Boolean, model: MusicModel?,  callback: GetDataListener<SongEntity>?) {
            val intent = Intent(context, ChooseMusicActivity::class.java)
            // The callback and edit flag are stored before the activity starts, because the
            // activity reads them in init.
            this.callBack = callback
            this.isEdit = isEdit
            model?.let {
                if (it.url != null){
                    // A URL without an http prefix is treated as a local path, and the title is
                    // taken from its file name; a remote URL keeps the model's name as title.
                    if (!it.url.startsWith("http")){
                        songEntity.title = FileUtils.getFileName(File(model.url))
                    }else{
                        songEntity.title = model.name
                    }
                    songEntity.fileUrl = model.url
                }

            }

            context.startActivity(intent)
        }
    }

}

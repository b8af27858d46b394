/*
 * Lets the user pick a song from a list of local music files and hands it back through
 * ChooseMusicActivity's callback. ChooseMusicAdapter shows the songs and reports a tap through
 * MusicChoosedListener. When ForumPublishDataManager has no publishInitConfig, the song is
 * returned at once. Otherwise uploadMusic first fetches an upload token through Retrofit, uploads
 * the file with the Qiniu UploadManager and sets fileUrl from the response. On either path the
 * song is saved with SongHistory, ChooseMusicActivity is finished through ActivityStack and this
 * screen closes.
 */
package com.cylalin.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.js.UploadTokenEntity
import com.cylalin.forum.newforum.adapter.ChooseMusicAdapter
import com.cylalin.forum.newforum.callback.GetDataListener
import com.cylalin.forum.newforum.utils.ForumPublishDataManager
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.wangjing.dbhelper.model.SongEntity
import org.json.JSONObject
import retrofit2.Call
import forum.api.ToolApi
import lib.module.app.db.SongHistory
import app.core.ActivityStack
import app.core.CrashReporter
import app.core.MainThreadUtils
import shared.app.forum.util.UploadConfig
import app.core.UserSession
import app.framework.net.RetrofitUtils
import java.text.SimpleDateFormat
import java.util.Date

class LocalMusicsActivity : BaseActivity() {
    companion object Instance {
        @JvmStatic
        fun navToActivity(context: Context) {
            // Starts the screen with no extras; the callback and publish config it uses come from
            // ChooseMusicActivity.Instance and ForumPublishDataManager.
            context.startActivity(Intent(context, LocalMusicsActivity::class.java))
        }
    }

    /**
     * Assigned in initView, so it must not be read before init runs.
     */
    private lateinit var adapter: ChooseMusicAdapter

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        val lm: LinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rlv_local_music).layoutManager = lm

        adapter = ChooseMusicAdapter(mContext)
        findViewById<RecyclerView>(R.id.rlv_local_music).adapter = adapter
        adapter.updateLocalSongs()
        adapter.setMusicLisener(object : ChooseMusicAdapter.MusicChoosedListener {
            override fun musicChoose(song: SongEntity) {
                // With no publishInitConfig the song is returned as it is, with no upload and no
                // fileUrl set; with one, uploadMusic runs the same steps only after the upload
                // succeeds.
                if (ForumPublishDataManager.getInstance().publishInitConfig == null) {
                    ChooseMusicActivity.Instance.callBack?.getData(song)
                    SongHistory.save(song)
                    ActivityStack.instance?.finishActivity(ChooseMusicActivity::class.java)
                    finish()
                } else {
                    uploadMusic(song)
                }
            }
        })
    }

    private fun uploadMusic(songEntity: SongEntity) {
        // The dialog is cancelable, but cancelling it does not stop the token request or the
        // upload, whose handlers still call dismiss and may still finish the screen.
        val progressDialog = ProgressDialog(mContext)
        progressDialog.setMessage("正在加载...")
        progressDialog.setCancelable(true)
        progressDialog.show()

        // Connect and response timeouts of 30 and 120 are set on the Qiniu builder before it is
        // passed through UploadConfig.withQiniuHost and built.
        val configuration = UploadConfig.withQiniuHost(Configuration.Builder()
                .connectTimeout(30)
                .responseTimeout(120))
                .build()

        val uploadManager = UploadManager(configuration)
        // The token request uses the type, mime type and multi values from UploadConfig, and the
        // upload starts only once this call answers.
        val call = RetrofitUtils.getInstance().create(ToolApi::class.java).getUploadToken(UploadConfig.type, UploadConfig.mineType.toString(), UploadConfig.multi)
        call.enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data>?>() {
            override fun onAfter() {
            }

            @SuppressLint("SimpleDateFormat")
            override fun onSuc(response: BaseEntity<UploadTokenEntity.Data>?) {
                response?.let {
                    // Only ret 0 leads to an upload; the token is the data's img field turned into
                    // a string.
                    if (it.ret == 0) {
                        it.data.let {
                            val token = "${it.img}"

                            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
                            // For uid 42 the key is the yyyyMMdd date, then _42_, then the current
                            // milliseconds, then .mp3, so two uploads by one user differ by their
                            // millisecond stamp.
                            val key = simpleDateFormat.format(Date()) + "_" + UserSession.getInstance().uid + "_" + System.currentTimeMillis() + ".mp3"
                            // The file is read from the song's local filePath; the final null
                            // leaves the Qiniu upload options at their defaults.
                            uploadManager.put(songEntity.filePath, key, token, object : UpCompletionHandler {
                                override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                                    // Dismissing the dialog, the toast and finish all touch the
                                    // UI, so they are posted to MainThreadUtils.
                                    MainThreadUtils.getInstance().post(object : Runnable {
                                        override fun run() {
                                            progressDialog.dismiss()
                                            if (info.isOK) {
                                                try {
                                                    // fileUrl is the qiniu_prefix followed by the "name"
                                                    // field of the upload response. Any exception here
                                                    // is printed and shown as a failed upload, and the
                                                    // screen stays open with the dialog dismissed.
                                                    songEntity.fileUrl = ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + info.response.get("name")

                                                    ChooseMusicActivity.Instance.callBack?.getData(songEntity)
                                                    SongHistory.save(songEntity)
                                                    ActivityStack.instance?.finishActivity(ChooseMusicActivity::class.java)
                                                    finish()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    showToast("文件上传失败")
                                                }
                                            } else {
                                                // A failed upload is shown, and its ResponseInfo is
                                                // reported to CrashReporter; the screen stays open
                                                // so another song can be tried.
                                                showToast("文件上传失败")
                                                CrashReporter.getInstance().report(info)
                                            }
                                        }
                                    })
                                }
                            }, null)
                        }
                    }
                }
            }

            // This and onFail only dismiss the dialog: no message is shown and the screen stays
            // open.
            override fun onOtherRet(response: BaseEntity<UploadTokenEntity.Data>?, ret: Int) {
                progressDialog.dismiss()
            }

            override fun onFail(call: Call<BaseEntity<UploadTokenEntity.Data>?>?, e: Throwable?, httpCode: Int) {
                progressDialog.dismiss()
            }
        })
    }

    override fun init(savedInstanceState: Bundle?) {
        // The layout must be set before initView and initListeners, since both look up views with
        // findViewById.
        setContentView(R.layout.activity_local_musics)
        initView()
        initListeners()
    }

    override fun onResume() {
        // The whole external storage root is handed to the media scanner with no mime types and no
        // completion callback, so nothing here waits for the scan to end.
        MediaScannerConnection.scanFile(mContext, arrayOf(Environment.getExternalStorageDirectory().absolutePath), null, null)
        super.onResume()
    }


    override fun setAppTheme() {
    }

}

/*
 * Lets the user pick a local file as a forum attachment, optionally rename it and choose a reward
 * step, then uploads it and hands the updated entity back. navToActivity must run first, because
 * it writes the entity, edit flag and callback into companion fields that every instance reads.
 * init builds the views, wires the clicks and, for a new attachment, opens the system picker.
 * onActivityResult stores the chosen file, and the complete button fills url and content.
 * uploadAccessory then fetches a token, sends the file to Qiniu and, on success, sets url to the
 * remote address, calls the callback and finishes.
 */
package com.cylalin.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.core.common.util.UploadParams
import app.core.MainThreadUtils
import app.core.common.util.IntentUtils
import app.core.UriUtils
import app.core.common.util.FileUtils
import app.core.CrashReporter
import forum.api.ToolApi
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.js.UploadTokenEntity
import com.cylalin.forum.newforum.callback.GetDataListener
import com.cylalin.forum.newforum.entity.ForumItemEntity
import com.cylalin.forum.newforum.entity.RewardStepBean
import com.cylalin.forum.newforum.utils.ForumPublishDataManager
import com.cylalin.forum.newforum.widget.RewardDialog
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import app.core.UserSession
import app.framework.net.RetrofitUtils
import app.core.util.DebugLog
import retrofit2.Call
import shared.app.forum.util.UploadConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * Description : 附件文件选择并填写相关信息
 */
class AccessorySelectActivity : BaseActivity() {

    /**
     * Built in initView from the reward steps and shown when the visibility row is clicked.
     */
    private var rewardDialog: RewardDialog? = null

    override fun setAppTheme() {}

    /**
     * The picker is launched only when some activity can handle the intent, and otherwise nothing
     * happens. The request code must match the one checked in onActivityResult.
     */
    private fun goSystemFolder() {
        val intent = IntentUtils.getFileSelectIntent("*/*")
        if (intent.resolveActivity(mContext.packageManager) != null) {
            startActivityForResult(intent, 1002)
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rl_visibility).setOnClickListener {
            rewardDialog?.show()
        }
        findViewById<LinearLayout>(R.id.ll_file).setOnClickListener { goSystemFolder() }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            val result = findViewById<EditText>(R.id.et_rename).text.toString().trim()
            if (!result.isNullOrEmpty()) {
                // The path passed here is null when no file has been set on the entity.
                forumItemEntity.url = FileUtils.getRenamedFile(mContext, forumItemEntity.file?.path, result).path//附件本地路径
                forumItemEntity.reName = result//附件码名
            }
            // Whenever a file is set, url is the renamed copy's path, or with no rename that
            // file's absolute path, and uploadAccessory reads that path.
            if (forumItemEntity.file != null) {
                val fileName = forumItemEntity.file!!.name
                // content holds the display name, which initView shows again in edit mode.
                forumItemEntity.content = FileUtils.formatFileName(fileName)//附件文件名
                if (result.isEmpty()) forumItemEntity.url = forumItemEntity.file.absolutePath
            }
            // The upload runs even when no file is set, and url then keeps whatever value the
            // entity already had.
            uploadAccessory(forumItemEntity)
        }
    }

    private fun initView() {
        // reward_step must be non-empty, because the new-attachment branch indexes its first
        // element.
        val mPublishInitConfig = ForumPublishDataManager.getInstance().publishInitConfig
        val rewardSteps = mPublishInitConfig.reward_step
        // The reward steps come from the shared publish config, so every step's isSelect is reset
        // first, leaving only the matching step, or for a new attachment the first, marked.
        // Otherwise a selection from an earlier launch would remain marked.
        if (isEdit) {
            findViewById<EditText>(R.id.et_rename).setText(forumItemEntity.reName)
            val tvFileName = findViewById<TextView>(R.id.tv_filename)
            tvFileName.text = forumItemEntity.content
            for (rewardStepBean in rewardSteps) {
                rewardStepBean.isSelect = false
                // If reward_cash matches no step, every step stays unselected and the label is not
                // changed. If several steps share that cash, all of them are marked and the last
                // one's title is shown.
                if (forumItemEntity.reward_cash == rewardStepBean.cash) {
                    rewardStepBean.isSelect = true
                    val tvVisibility = findViewById<TextView>(R.id.tv_visibility)
                    tvVisibility.text = rewardStepBean.title
                }
            }
        } else {
            //默认选择第一项
            for (rewardStepBean in rewardSteps) rewardStepBean.isSelect = rewardStepBean === rewardSteps[0]
            // The entity's cash is also set here, so a new attachment carries the first step's
            // value even if the dialog is never opened.
            forumItemEntity.setReward_cash(rewardSteps[0].cash)
            val tvVisibility = findViewById<TextView>(R.id.tv_visibility)
            tvVisibility.text = rewardSteps[0].title
        }

        rewardDialog = RewardDialog(this)
        // The dialog reports the chosen step through this listener. A null choice changes nothing;
        // otherwise the entity's cash and the label follow it.
        rewardDialog?.setData(rewardSteps, object : GetDataListener<RewardStepBean> {
            override fun getData(`object`: RewardStepBean?) {
                if (`object` != null) {
                    forumItemEntity.setReward_cash(`object`.cash)
                    val tvVisibility = findViewById<TextView>(R.id.tv_visibility)
                    tvVisibility.text = `object`.title
                }
            }
        })
    }

    private fun uploadAccessory(forumItemEntity: ForumItemEntity) {
        // Because the dialog is cancelable, a back press hides it without stopping the token
        // request or the upload.
        val loadDialog = ProgressDialog(mContext)
        loadDialog.setMessage("正在加载...")
        loadDialog.setCancelable(true)
        loadDialog.show()
        // A new Qiniu client is built for each upload, with a 30 second connect timeout and a 120
        // second response timeout.
        val config = UploadConfig.withQiniuHost(Configuration.Builder()
                .connectTimeout(30)
                .responseTimeout(120))
                .build()
        val uploadManager = UploadManager(config)
        // The file is sent only after this token request succeeds.
        RetrofitUtils.getInstance()
                .create(ToolApi::class.java)
                .getUploadToken(UploadParams.type, UploadParams.mineType.toString(), UploadParams.multi)
                .enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                    // A token failure only closes the dialog, and the screen stays open so
                    // complete can be pressed again.
                    override fun onFail(call: Call<BaseEntity<UploadTokenEntity.Data>>?, e1: Throwable?, httpCode: Int) {
                        loadDialog.dismiss()
                    }

                    override fun onOtherRet(response: BaseEntity<UploadTokenEntity.Data>?, ret: Int) {
                        loadDialog.dismiss()
                    }


                    @SuppressLint("SimpleDateFormat")
                    override fun onSuc(response: BaseEntity<UploadTokenEntity.Data>?) {
                        if (response != null && response.ret == 0) {
                            // The upload token is read from the data's img field.
                            val token = "" + response.data.img
                            val formatter = SimpleDateFormat("yyyyMMdd")
                            val accessoryFile = File(forumItemEntity.url)
                            val nowString = formatter.format(Date())
                            // The key joins the day, the uid, the current millis and the file
                            // name. For uid 15 and a.pdf, it has the form day_15_millisa.pdf, with
                            // no separator before the name.
                            val key = nowString + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + accessoryFile.name
                            uploadManager.put(forumItemEntity.url, key, token, UpCompletionHandler { key, info, res ->
                                MainThreadUtils.getInstance().post(Runnable {
                                    if (info.isOK) {
                                        try {
                                            // url changes from the local path to the config's
                                            // qiniu_prefix plus the uploaded key, and the caller
                                            // receives the entity through the shared callBack.
                                            forumItemEntity.url = ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + key
                                            callBack?.getData(forumItemEntity)
                                            finish()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        // The screen stays open with the local url unchanged, so
                                        // the upload can be tried again.
                                        showToast("文件上传失败")
                                        CrashReporter.getInstance().report(info)
                                    }
                                    // The dialog is dismissed after both success and failure.
                                    loadDialog.dismiss()
                                })
                            }, null)
                        }
                    }

                    override fun onAfter() {

                    }
                })
    }

    /**
     * initView creates the dialog and sets the labels before initListeners wires the clicks. Only
     * a new attachment opens the picker straight away.
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_accessory_select)
        initView()
        initListeners()
        if (!isEdit) {
            goSystemFolder()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK closes the screen, even in edit mode, as happens when
        // the user backs out of the picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                if (data == null) {
                    finish()
                    return super.onActivityResult(requestCode, resultCode, data)
                }
                val uri = data?.data
                DebugLog.log("AccessorySelectActivity", "File Uri: " + uri)
                // A null or empty path means the file cannot be used, so a toast is shown and the
                // screen closes.
                val filePath = UriUtils.getPath(this, uri)
                DebugLog.log("AccessorySelectActivity", "File Path: " + filePath)
                if (!filePath.isNullOrEmpty()) {
                    // The file is stored before its existence is checked. If it does not exist,
                    // the screen closes instead of showing the name.
                    forumItemEntity.file = File(filePath)
                    if (forumItemEntity.file?.exists()!!) {
                        val content = forumItemEntity.file?.name
                        val tvFileName = findViewById<TextView>(R.id.tv_filename)
                        tvFileName.text = if (content.isNullOrEmpty()) "" else content
                    } else {
                        finish()
                    }
                } else {
                    Toast.makeText(mContext, "暂不支持此文件", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        } else {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This state is shared across instances for the life of the process. Each navToActivity call
     * replaces the entity, the flag and the callback set by an earlier call.
     */
    companion object Instance {
        var callBack: GetDataListener<ForumItemEntity>? = null
        private var forumItemEntity = ForumItemEntity()
        private var isEdit = false// 是否是编辑状态

        /**
         * @param isEdit       是否是编辑状态
         * @param forumItemEntity 文件对象
         */
        @JvmStatic
        fun navToActivity(context: Context, isEdit: Boolean, forumItemEntity: ForumItemEntity, callback: GetDataListener<ForumItemEntity>?) {
            val intent = Intent(context, AccessorySelectActivity::class.java)
            this.isEdit = isEdit
            // The entity is held by reference, so changes made on this screen also appear in the
            // caller's object.
            this.forumItemEntity = forumItemEntity
            this.callBack = callback
            context.startActivity(intent)
        }
    }
}

/*
 * Collects the static helpers a live-streaming screen uses. They feed barrage messages and gift
 * senders into RecyclerView adapters, play a scale animation, post and cancel the ongoing live
 * notification, and prepare photo and crop intents for a cover image. The start-live path begins
 * with requestLivePermissions, which sends a logged-out user to LoginActivity and otherwise asks
 * for storage, camera and audio permissions. Once they are granted, startLiveRequest queries the
 * live status and, depending on the returned status, shows a message dialog, shows a two-button
 * dialog or opens StartLiveActivity. Most dialog helpers ignore their context argument and build
 * on ApplicationUtils.getTopActivity(). The only state kept between calls is the cached settings
 * dialog.
 */
package app.audio

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import forum.api.LiveApi
import app.core.BitmapUtils
import app.core.DisplayUtils
import app.core.UriUtils
import app.core.UserSession
import lib.common.app.dialog.MessageDialog
import app.share.dialog.gift.GiftDisplayManager
import com.cylalin.forum.MyApplication
import com.cylalin.forum.activity.Chat.ChatActivity
import com.cylalin.forum.activity.LoginActivity
import com.cylalin.forum.activity.My.CropImageActivity
import com.cylalin.forum.activity.adapter.LeaderboardAdapter
import com.cylalin.forum.activity.adapter.LiveBarrageAdapter
import com.cylalin.forum.activity.live.StartLiveActivity
import com.cylalin.forum.activity.photo.PhotoActivity
import com.cylalin.forum.activity.publish.camera.CameraConfig
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.gift.GiftDisplayEntity
import com.cylalin.forum.entity.live.LiveBarrageEntity
import com.cylalin.forum.entity.live.LiveEntity
import com.cylalin.forum.entity.live.userBean
import com.cylalin.forum.wedgit.Custom2btnDialog
import com.cylalin.forum.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import retrofit2.Call
import app.core.util.ApplicationUtils
import app.core.util.DebugLog
import app.framework.net.RetrofitUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object LiveHelper {

    /**
     * Starts an Activity of type T from the receiver; the reified type lets T::class.java resolve
     * at the call site, and a null bundle adds no extras. The inner startActivity(intent) call
     * resolves to Activity's own method, because it receives an Intent rather than a Bundle.
     */
    inline fun <reified T : Activity> Activity.startActivity(bundle: Bundle? = null) {
        val intent = Intent(this, T::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    /**
     * Single-method callback through which playScaleAnimation reports that its animation has
     * ended.
     */
    interface AnimationEndCallback {
        fun onFinished()
    }

    /**
     * Lives as long as this object and, through setOwnerActivity, keeps a reference to the
     * activity it was built with.
     */
    private var settingsDialog: AlertDialog? = null

    /**
     * Everything runs on the UI thread. An absent or empty list is replaced by data and jumps
     * straight to its last row; a non-empty list has data appended and then scrolls smoothly to
     * the new last row 500 ms later on mHandler.
     */
    fun updateBarrage(mActivity: Activity, data: MutableList<LiveBarrageEntity>, barrageAdapter: LiveBarrageAdapter?, rv: RecyclerView, mHandler: Handler?) {
        mActivity.runOnUiThread {
            // Covers both a null adapter and an adapter with no items; with a null adapter the
            // assignment is skipped and the computed position is -1.
            if (barrageAdapter?.items == null || barrageAdapter.items?.size == 0) {
                barrageAdapter?.items = data
                val position = (barrageAdapter?.items?.size ?: 0) - 1
                rv.scrollToPosition(position)
            } else {
                barrageAdapter?.appendData(data)
                // With a null mHandler the rows are still appended but no scroll follows. Example:
                // 3 existing items plus 2 appended gives a size of 5, so the target position is 4.
                mHandler?.postDelayed(Runnable {
                    val position = (barrageAdapter?.items?.size ?: 0) - 1
                    rv.smoothScrollToPosition(position)
                }, 500)
            }
        }
    }

    /**
     * Puts a gift sender at the top of the leaderboard once per uid, using giftUser as the record
     * of uids already shown.
     */
    fun updateLeaderboard(mActivity: Activity, userBean: userBean, giftUser: MutableMap<Int, Int>, leaderboardAdapter: LeaderboardAdapter?) {
        mActivity.runOnUiThread {
            // Senders already recorded return early and leave the list untouched; each put stores
            // the uid as both key and value, with a null uid stored as -1.
            if (giftUser.containsValue(userBean.getUid())) {
                return@runOnUiThread
            }
            giftUser.put(userBean.getUid() ?: -1, userBean.getUid() ?: -1);
            // Reuses the adapter's current list when there is one, so index 0 stacks each new
            // sender above the earlier ones.
            var list = if (leaderboardAdapter?.getUserList() == null) {
                mutableListOf<userBean>()
            } else {
                leaderboardAdapter?.getUserList()
            }
            list?.add(0, userBean)
            leaderboardAdapter?.setUserList(list)
        }
    }

    /**
     * Scales the view from half to double its size over time milliseconds, then calls onFinished.
     */
    fun playScaleAnimation(tv: View, time: Long, animationEndListener: AnimationEndCallback) {
        // The 0.5 pivots, relative to the view itself, put the centre of scaling in the middle of
        // the view on both axes.
        val animation = ScaleAnimation(0.5f, 2f, 0.5f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = time
        tv.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animationEndListener.onFinished()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * Does nothing when the service uid is 0 or below. The mContext parameter is not used; the
     * intent is built and started from the top activity.
     */
    fun openChat(mContext: Context) {
        val topActivity = ApplicationUtils.getTopActivity()
        val userId = UserSession.getInstance().getServiceUid()
        if (userId > 0) {
            val intent = Intent(topActivity, ChatActivity::class.java)
            intent.putExtra("uid", userId.toString())
            intent.putExtra("nickname", UserSession.getInstance().getServiceNickname())
            intent.putExtra("headimagename", UserSession.getInstance().getServiceAvatar())
            topActivity.startActivity(intent)
        }
    }

    /**
     * Removes the notification posted by showLiveNotification, since both use id 999.
     */
    fun cancelLiveNotification(mContext: Context) {
        var notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(999)
    }

    /**
     * Wraps one message in a new single-item list in the shape updateBarrage takes. level is kept
     * only if it contains "LV" or "lv": "LV5" stays, while "5", "Lv5" or null become null.
     */
    fun createBarrageList(id: Int?, roomId: String?, username: String?, level: String?, content: String?, giftNum: String?, giftUrl: String?): MutableList<LiveBarrageEntity> {
        var msgs = LiveBarrageEntity(
                msgid = id,
                roomid = roomId,
                level = if (level != null && (level?.contains("LV") == true || level?.contains("lv") == true)) level else null,
                username = username,
                content = content,
                giftUrl = giftUrl,
                giftnum = giftNum)
        var barrageList = mutableListOf<LiveBarrageEntity>()
        barrageList.add(msgs)
        return barrageList
    }

    /**
     * Clears the application's shared selected-image list first, so the picker starts with nothing
     * selected, then sets extras for a single photo (PHOTO_NUM 1) with show_take_photo and
     * ONLY_FOR_PATH on.
     */
    fun createPhotoIntent(mContext: Context): Intent {
        MyApplication.getmSeletedImg().clear()
        val intent = Intent(mContext, PhotoActivity::class.java)
        intent.putExtra("show_take_photo", true)
        intent.putExtra("ONLY_FOR_PATH", true)
        intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.DEFAULT)
        intent.putExtra("PHOTO_NUM", 1)
        return intent
    }

    /**
     * True for any non-null, non-empty string; a whitespace-only string counts as text.
     */
    fun hasText(tv: String?): Boolean {
        return !TextUtils.isEmpty(tv)
    }

    /**
     * Resolves the uri to a file path and reads its rotation. If the rotation is non-zero, decodes
     * a bitmap sampled to the screen size, rotates it and writes it back over the same file as
     * JPEG at quality 100. The path is then passed to CropImageActivity with isPhoto set to
     * livecover.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun buildCropIntent(uri: Uri, context: Context): Intent {
        var path = UriUtils.getPath(context, uri)
        var rotate = BitmapUtils.readPictureDegree(path)
        if (rotate != 0) {
            var file = File(path)
            // 保存新的图片
            var bitmap = BitmapUtils.decodeSampledBitmap(path, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context))
            bitmap = BitmapUtils.rotateBitmap(bitmap, rotate)
            try {
                // use closes the stream even if compress throws. Only FileNotFoundException is
                // caught; in that case the crop intent is still returned with the unchanged file.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        val intent = Intent(context, CropImageActivity::class.java)
        intent.putExtra("path", path)
        intent.putExtra("isPhoto", "livecover")
        return intent
    }


    /**
     * Copies the fields into a GiftDisplayEntity and hands it to the shared GiftDisplayManager for
     * the given fragment manager; a null count becomes 0.
     */
    fun showGiftDisplay(avatar: String?, giftName: String?, userName: String?, giftCover: String?, giftCount: Int?, fm: FragmentManager) {
        var giftDisplayEntity = GiftDisplayEntity()
        giftDisplayEntity.setAvatar(avatar)
        giftDisplayEntity.setGiftName(giftName)
        giftDisplayEntity.setUserName(userName)
        giftDisplayEntity.setGiftCover(giftCover)
        giftDisplayEntity.setGiftCount(giftCount ?: 0)
        GiftDisplayManager.getInstance().show(giftDisplayEntity, fm)
    }

    /**
     * Asks whether op 10021 is allowed for this app's uid and package. Any exception, such as the
     * method being absent, makes the result true, so callers proceed as if the op were allowed.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun checkAppOpsAllowed(mContext: Context): Boolean {
        var mAppOps = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            // checkOpNoThrow is hidden, so it is looked up by reflection
            val checkOpNoThrow = mAppOps.javaClass.getMethod("checkOpNoThrow", Int::class.java, Int::class.java,
                    String::class.java)
            val result = checkOpNoThrow.invoke(mAppOps, 10021, android.os.Process.myUid(), mContext.packageName) as Int
            // Every mode other than MODE_ALLOWED, including ignored or default, yields false.
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            DebugLog.d("not support")
            true
        }
    }

    fun requestLivePermissions(mContext: Context) {
        //判断用户是否登录
        val currentUser = UserSession.getInstance()
        // Permissions are only requested for a logged-in user.
        if (currentUser.isLogin()) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            // The lambda given to onGranted starts the live request. The one given to onDenied
            // shows the settings dialog only when hasAlwaysDeniedPermission returns true for the
            // denied list.
            AndPermission.with(mContext).runtime().permission(permissions)
                    .rationale(Rationale<List<String>> { context, data, executor -> showPermissionRationale(executor, mContext) })
                    .onGranted(Action<List<String>> { data ->
                        startLiveRequest(mContext)
                    })
                    .onDenied(Action<List<String>> { data ->
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                            showPermissionSettingsDialog(mContext)
                        }
                    })
                    .start()
        } else {
            // A logged-out user gets the login screen, opened from the top activity, and no
            // permission request is made.
            var mContext = ApplicationUtils.getTopActivity()
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }

    /**
     * Shows a spinner, then queries the live status. The spinner is dismissed only in onAfter;
     * onFail and onOtherRet add nothing else. Status 1 shows a plain message, 2 and 3 show the
     * two-button dialog with the permission value as its url, and any other status, null included,
     * opens StartLiveActivity.
     */
    fun startLiveRequest(mContext: Context) {
        var mContext = ApplicationUtils.getTopActivity()
        var progressDialog = ProgressDialog(mContext)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setMessage("请稍后...")
        progressDialog.show()
        RetrofitUtils.getInstance().create(LiveApi::class.java).getLiveStatus(viewUrl).enqueue(object : QfCallback<BaseEntity<LiveEntity>>() {
            override fun onSuc(response: BaseEntity<LiveEntity>?) {
                val status = response?.data?.status
                if (status == 1) {
                    showMessageDialog(mContext, response?.data?.message ?: "")
                } else if (status == 2) {
                    showCustomDialog(mContext, response?.data?.message ?: "", 2, response?.data?.permission ?: "")
                } else if (status == 3) {
                    showCustomDialog(mContext, response?.data?.message ?: "", 3, response?.data?.permission ?: "")
                } else {
                    // A missing response or data also reaches this branch, in which case every
                    // extra below is null.
                    var playStatus = response?.data?.live?.data?.status
                    val intent = Intent(mContext, StartLiveActivity::class.java)
                    intent.putExtra("live", response?.data?.live)
                    intent.putExtra("status", playStatus)
                    intent.putExtra("push_stream", response?.data?.push_stream)
                    intent.putExtra("expireTime", response?.data?.push_stream_expire)
                    mContext.startActivity(intent)
                }
            }

            override fun onAfter() {
                progressDialog.dismiss()
            }

            override fun onOtherRet(response: BaseEntity<LiveEntity>?, ret: Int) {
            }

            override fun onFail(call: Call<BaseEntity<LiveEntity>>?, throwable: Throwable?, httpCode: Int) {
            }
        })
    }

    /**
     * Builds an ongoing notification that reopens StartLiveActivity. Because it always uses id
     * 999, a repeat call replaces the earlier notification, and cancelLiveNotification removes it.
     * Any exception is only printed.
     */
    fun showLiveNotification(mContext: Context) {
        try {
            val resultIntent = Intent(mContext, StartLiveActivity::class.java)
            // Reopening from a PendingIntent may happen with no activity task, so NEW_TASK is set.
            // Request code 900 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
            resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            val mPushIntent = PendingIntent.getActivity(mContext, 900, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            val notification: Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //只在Android O之上需要渠道
                notification = Notification.Builder(mContext)
                        .setChannelId("living")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mContext.getString(R.string.app_name) + "正在直播中")
                        .setContentIntent(mPushIntent)
                        .build()
                // Assigning flags replaces any flags set by the builder and leaves only ongoing,
                // so the user cannot swipe the notification away.
                notification.flags = Notification.FLAG_ONGOING_EVENT
                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Channel "living" must exist before notify on O and above; creating a channel
                // that already exists again has no effect.
                val notificationChannel = NotificationChannel("living", "直播通知", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(notificationChannel)
                notificationManager.notify(999, notification)//在为999时只显示一个通知栏
            } else {
                notification = Notification.Builder(mContext)
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mContext.getString(R.string.app_name) + "正在直播中")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(mPushIntent)
                        .build()
                // Same flag handling as the O branch; without a channel the builder needs no
                // channel id.
                notification.flags = Notification.FLAG_ONGOING_EVENT
                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                //在为999时只显示一个通知栏
                notificationManager.notify(999, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示缺失权限提示
     */
    fun showPermissionSettingsDialog(mContext: Context) {
        // Built with the activity on top and kept in this object. Later calls show the same
        // instance again while that activity stays on top, else build it anew.
        if (settingsDialog == null || settingsDialog?.ownerActivity != ApplicationUtils.getTopActivity()) {
            // This local mContext is the top activity; it builds the dialog and, from the positive
            // button, opens the app's permission settings with request code 100.
            var mContext = ApplicationUtils.getTopActivity()
            settingsDialog = AlertDialog.Builder(mContext, R.style.Translucent_NoTitle)
                    .setMessage("开始直播需要存储，相机，录音权限,请至设置->应用->" + mContext.getString(R.string.app_name) + "中开启相应权限")
                    .setCancelable(false)
                    .setPositiveButton("去设置", DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                        AndPermission.with(mContext)
                                .runtime()
                                .setting()
                                .start(100)


                    })
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                    })
                    .create()
            settingsDialog?.setOwnerActivity(mContext)
        }
        // Shows either the newly built dialog or the cached instance for the same top activity.
        settingsDialog?.show()
    }

    /**
     * Called by AndPermission before it asks again. The dialog cannot be cancelled, so it closes
     * only through a button; OK resumes the request through executor.execute, and Cancel calls
     * executor.cancel.
     */
    fun showPermissionRationale(executor: RequestExecutor?, mContext: Context) {
        var mContext = ApplicationUtils.getTopActivity()
        val dialog = AlertDialog.Builder(mContext, R.style.Translucent_NoTitle)
                .setMessage("开始直播需要存储，相机，录音权限")
                .setCancelable(false)
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                    executor?.execute()
                    dialogInterface?.dismiss()
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                    executor?.cancel()
                    dialogInterface?.dismiss()

                })
                .create()
        dialog.show()
    }

    /**
     * For type 2, confirm opens url in the app and cancel opens the service chat. For any other
     * type, confirm opens the service chat and cancel only closes the dialog; the button labels
     * are chosen to match.
     */
    fun showCustomDialog(mContext: Context, message: String, type: Int, url: String?) {
        var mContext = ApplicationUtils.getTopActivity()
        var posStr = "联系客服"
        var negativeStr = "取消"
        if (type == 2) {
            posStr = "申请权限"
            negativeStr = "联系客服"
        }
        val customDialog = Custom2btnDialog(mContext)
        customDialog.showInfo(message, posStr, negativeStr)
        customDialog.getMessageView().setTextColor(ContextCompat.getColor(mContext, R.color.black))
        customDialog.getCancelButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm))
        customDialog.getCancelButton().setOnClickListener(View.OnClickListener {
            customDialog.dismiss()
            if (type == 2) {
                LiveHelper.openChat(mContext)
            }
        })
        customDialog.getConfirmButton().typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        customDialog.getConfirmButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm))
        customDialog.getConfirmButton().setOnClickListener(View.OnClickListener {
            customDialog.dismiss()
            if (type == 2) {
                // A null url is passed as an empty string.
                DisplayUtils.openUrl(mContext, url ?: "", false)
            } else {
                // Same steps as openChat, but the chat is started from the top activity captured
                // when the dialog was built.
                var userId: Int = UserSession.getInstance().getServiceUid()
                if (userId > 0) {
                    val intent = Intent(mContext, ChatActivity::class.java)
                    intent.putExtra("uid", userId.toString())
                    intent.putExtra("nickname", UserSession.getInstance().getServiceNickname())
                    intent.putExtra("headimagename", UserSession.getInstance().getServiceAvatar())
                    mContext.startActivity(intent)
                }
            }
        })

    }

    /**
     * Single-button dialog with an empty title that cannot be cancelled; its confirm button only
     * dismisses it.
     */
    fun showMessageDialog(mContext: Context, message: String) {
        var mContext = ApplicationUtils.getTopActivity()
        val dialog = MessageDialog(mContext)
        dialog.setInfo("", message, "好的")
        dialog.setCancelable(false)
        dialog.show()
        dialog.getConfirmButton().setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
    }
}

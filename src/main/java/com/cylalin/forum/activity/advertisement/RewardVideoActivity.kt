/*
 * Fetches a reward-video ad descriptor for a sign type from HomeApi, turns its payload into a
 * GdtAdEntity and passes the ad id to AdManager to play. Every outcome goes through showResult,
 * which records a result code and nonce. Code 2 shows the failure and a dialog whose button closes
 * the screen, and code 1 finishes right away. onDestroy posts RewardResultEvent with the recorded
 * code, nonce and wap_tag on the app bus, so the outcome is reported however the screen closes.
 * init must read the extras before loading, because signType is the request parameter.
 */
package com.cylalin.forum.activity.advertisement

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.cylalin.forum.MyApplication
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.base.module.BaseQfDelegateAdapter
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.gdt.GdtAdEntity
import com.cylalin.forum.entity.gdt.RewardVideoEntity
import com.cylalin.forum.entity.infoflowmodule.base.ModuleItemEntity

import lib.ads.sdk.core.AdManager
import app.ads.RewardVideoListener
import app.framework.net.RetrofitUtils
import lib.common.app.dialog.MessageDialog
import forum.api.HomeApi
import lib.common.app.event.ad.RewardResultEvent

import retrofit2.Call

class RewardVideoActivity : BaseActivity() {
    private var signType = 0
    private var wapTag: String? = null
    /**
     * This stays 0 if the screen is destroyed before any showResult call, and it is the value that
     * onDestroy reports.
     */
    private var resultCode = 0
    private var nonce: String? = null
    private var dialog: MessageDialog? = null
    private val requestErrorText = "接口请求失败"
    private val noVideoText = "暂无合适的视频资源,请稍后再试"
    private val noSuitableVideoText = "未找到合适视频资源，请稍后再试哦"

    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_reward_video)
        if (intent != null) {
            signType = intent.getIntExtra("sign_type", 0)
            wapTag = intent.getStringExtra("wap_tag")
        }

        loadRewardVideo()
    }

    /**
     * A result of 2 means failure and 1 means the ad was closed; any other value is only recorded.
     */
    private fun showResult(result: Int, nonce: String?, msg: String?, detailMsg: String?) {
        resultCode = result
        this.nonce = nonce
        if (result == 2) {
            // The toolbar is made visible only on failure, giving a back button over the failed
            // loading view.
            findViewById<ViewGroup>(R.id.tool_bar).visibility = View.VISIBLE
            setBaseBackToolbar(findViewById<Toolbar>(R.id.tool_bar), "激励视频")

            // The detail goes on a second line in parentheses, so an onFail code of 500 shows the
            // request error text over "(500)".
            mLoadingView.showFailed(true, msg + "\n" + "(${detailMsg})")
            // The dialog is built once and reused, so later failures show the first detailMsg
            // again. Outside touches don't dismiss it, and its button finishes the activity.
            if (dialog == null) {
                dialog = MessageDialog(mContext)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setInfo("", "$noSuitableVideoText(${detailMsg})", "知道了")
                dialog!!.confirmButton.setOnClickListener { finish() }
            }
            dialog?.show()
        } else if (result == 1) {
            finish()
        }
    }

    private fun loadRewardVideo() {
        // Loading stays visible through both the request and the ad load, and is dismissed only in
        // onShow.
        mLoadingView.showLoading(false)
        RetrofitUtils.getInstance().create(HomeApi::class.java).getRewardVideoAd(signType).enqueue(object : QfCallback<BaseEntity<RewardVideoEntity<ModuleItemEntity>>>() {
            override fun onFail(call: Call<BaseEntity<RewardVideoEntity<ModuleItemEntity>>>?, e: Throwable?, code: Int) {
                showResult(2, null, requestErrorText, code.toString())
            }

            override fun onSuc(response: BaseEntity<RewardVideoEntity<ModuleItemEntity>>?) {
                val data = response!!.data

                // Both data and its ad are required. Without them the failure is reported with a
                // null nonce.
                if (data != null && data.ad != null) {
                    // The nonce reaches showResult only from the ad callbacks, so failures before
                    // AdManager is called report null.
                    val nonce = data.nonce
                    val rewardVideo = data.ad

                    // A null result here means the module item data could not be read as a
                    // GdtAdEntity.
                    val ad = BaseQfDelegateAdapter.getInfoFlowEntity(rewardVideo.data, GdtAdEntity::class.java) as GdtAdEntity?

                    if (ad == null) {
                        showResult(2, null, requestErrorText, "广告数据解析失败")
                        return
                    }

                    AdManager.instance().showRewardVideo(mContext, ad.android_ad_id,
                        object : RewardVideoListener {
                            override fun onLoad(rewardVideo: Any) {
                            }

                            override fun onError(error: Error) {
                                showResult(2, nonce, noVideoText, error.message)
                            }

                            override fun onShow(rewardVideo: Any) {
                                mLoadingView.dismissLoadingView()
                            }

                            override fun onClick() {

                            }

                            override fun onClose() {
                                // Closing records result 1 whether or not onReward or
                                // onVideoComplete fired, since both callbacks are empty.
                                showResult(1, nonce, "", "")
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onReward() {
                            }

                        }, false)
                } else {
                    showResult(2, null, requestErrorText, "广告数据为空")
                }
            }

            override fun onOtherRet(response: BaseEntity<RewardVideoEntity<ModuleItemEntity>>?, ret: Int) {
                // ret and the response text are joined directly, so ret 3 with a null response
                // gives "3null".
                showResult(2, null, requestErrorText, ret.toString() + response?.text)
            }

            override fun onAfter() {
            }
        })
    }

    override fun onDestroy() {
        // This is posted on every destroy, so a failure closed through the dialog button still
        // reports code 2 with its nonce.
        MyApplication.getBus().post(RewardResultEvent(resultCode, nonce, wapTag))
        // A dialog still showing is dismissed here so its window does not outlive the activity.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }

        super.onDestroy()
    }
}

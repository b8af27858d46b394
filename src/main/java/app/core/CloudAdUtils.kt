/*
 * Talks to a cloud advertising service at BASE_URL: it fetches ad content, reports clicks and user
 * info, and converts the returned entities into the app's ad and feed models. Each request is
 * built with RetrofitUtils and enqueued, and its result arrives in a nested Callback class. That
 * class either informs a CloudAdListener or stores the cloud ad uuid on MyApplication.
 * reportUserInfo sends the location fields that requestLocation's LocationCallback fills in. When
 * no umid exists yet, it re-queues itself on retryHandler, which exists only after
 * scheduleUuidRetry has run. sendSignToWeb hands a nonce and its sign to a web page through
 * FunctionCallback.
 */
package app.core

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.cylalin.forum.MyApplication
import com.cylalin.forum.entity.QfAdEntity
import com.cylalin.forum.entity.cloudad.AdContentEntity
import com.cylalin.forum.entity.cloudad.CloudAdBaseEntity
import com.cylalin.forum.entity.cloudad.CloudAdUuidEntity
import com.cylalin.forum.entity.cloudad.SmartCloudAdEntity
import com.cylalin.forum.entity.gdt.GdtAdEntity
import com.cylalin.forum.entity.home.InfoFlowEntity
import com.cylalin.forum.entity.infoflowmodule.InfoFlowListEntity
import com.cylalin.forum.entity.infoflowmodule.base.ModuleItemEntity
import com.cylalin.forum.js.FunctionCallback
import app.api.ForumApi
import app.framework.net.RetrofitUtils
import app.forum.base.config.AppConfig
import app.forum.base.core.DeviceUtils
import app.core.util.ApplicationUtils
import app.core.util.DebugLog
import app.callback.AddressCallback
import app.core.json.JsonUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

object CloudAdUtils {
    const val TAG = "CloudAdUtils"

    /**
     * The "cloudad.host" system property can replace the default host. The value is read once,
     * when the object is first initialised.
     */
    val BASE_URL: String = System.getProperty("cloudad.host", "https://ad.adplatform.example/v1_0/")

    /**
     * scheduleUuidRetry creates this lazily. Until then, the safe call in reportUserInfo makes the
     * umid retry do nothing.
     */
    private var retryHandler: Handler? = null

    /**
     * Only uuid messages handled by TimerHandlerCallback increase this count. reportUserInfo stops
     * queueing umid retries once it reaches 10.
     */
    private var retryCount = 0

    /**
     * These what codes let TimerHandlerCallback tell an umid retry apart from the scheduled uuid
     * report.
     */
    private var umidMessageWhat = 1001

    private var uuidMessageWhat = 1002

    /**
     * LocationCallback fills these on its first fix and reportUserInfo sends them. Until a fix
     * arrives they stay empty strings.
     */
    var user_ProvistionStr: String? = ""
    var user_cityStr: String? = ""
    var user_districtStr: String? = ""
    var longitue: String? = ""
    var latitude: String? = ""


    private fun buildSign(nonce: String?): String {
        // The app key plus a fixed salt is hashed first. The nonce is then put in front of that
        // hash and the result is hashed again.
        return DisplayUtils.hash(nonce + DisplayUtils.hash(AppConfig.getAppKey() + "reward_salt"))
    }


    fun requestLocation(listener: AddressCallback?) {
        // Each call creates a new LocationClient. LocationCallback stops it and drops its
        // reference after the first fix or a failure.
        val mLocationClient = LocationClient(ApplicationUtils.getContext())
        val mLocationHelper = LocationHelper()
        mLocationHelper.start(mLocationClient, LocationCallback(listener, mLocationClient))
    }


    /**
     * 获取广告内容
     *
     * @param ad_type  广告类型
     * @param page     页面
     * @param listener 广告内容接收接口
     */
    @Synchronized
    fun requestCloudAds(ad_type: Int, page: Int, listener: CloudAdListener?) {
        // A service is built against BASE_URL on every call. AdContentCallback turns the reply
        // into exactly one call on the listener, if a listener was given.
        val api = RetrofitUtils.getInstance().create(ForumApi::class.java, BASE_URL)
        api.getCloudAds(MyApplication.getSiteId(), ad_type, page, MyApplication.getCloudAdUuid())
                .enqueue(AdContentCallback(listener))
    }

    /**
     * 将云广告实体转换为QfAdEntity
     */
    @Synchronized
    fun toQfAdEntity(cloudAdEntity: SmartCloudAdEntity?, contentEntity: AdContentEntity?): QfAdEntity? {
        if (cloudAdEntity == null || contentEntity == null) {
            return null
        }
        // Timing and screen fields come from cloudAdEntity, and the content fields come from
        // contentEntity.
        val qfAdEntity = QfAdEntity()
        qfAdEntity.ad_id = contentEntity.ad_id
        qfAdEntity.ad_type = contentEntity.ad_type
        qfAdEntity.setAttach(contentEntity.attach)
        qfAdEntity.setDesc(contentEntity.desc)
        qfAdEntity.setDirect(contentEntity.link_url)
        qfAdEntity.setExpire_at(cloudAdEntity.expire_at)
        qfAdEntity.setStart_at(cloudAdEntity.start_at)
        qfAdEntity.setFull_screen(cloudAdEntity.full_screen)
        qfAdEntity.setName(contentEntity.title)
        qfAdEntity.tag_text = contentEntity.tag_text
        qfAdEntity.setShow_ad(contentEntity.show_tag)
        qfAdEntity.setSource_icon(contentEntity.publisher_avatar)
        qfAdEntity.setTime(cloudAdEntity.time)
        return qfAdEntity
    }

    /**
     * 将云广告实体转换成信息流实体
     */
    @Synchronized
    fun toInfoFlowListEntity(cloudAdEntity: SmartCloudAdEntity?, contentEntity: AdContentEntity?): InfoFlowListEntity? {
        if (cloudAdEntity == null || contentEntity == null) {
            return null
        }
        val flowListEntity = InfoFlowListEntity()
        flowListEntity.setAdvert_id(contentEntity.ad_id)
        flowListEntity.ad_type = contentEntity.ad_type
        flowListEntity.title = contentEntity.title
        flowListEntity.desc = contentEntity.desc
        flowListEntity.direct = contentEntity.link_url
        flowListEntity.time = cloudAdEntity.time
        // attach_num is taken from the same list that is copied below, so the count matches the
        // copied attaches. An empty list gives 0 and no attaches.
        flowListEntity.attach_num = contentEntity.attach.size
        val attacheEntityList: MutableList<InfoFlowEntity.AttacheEntity> = ArrayList()
        for (attach in contentEntity.attach) {
            val attacheEntity = InfoFlowEntity.AttacheEntity()
            attacheEntity.setUrl(attach.getUrl())
            attacheEntity.setHeight(attach.getHeight())
            attacheEntity.setWidth(attach.getWidth())
            attacheEntityList.add(attacheEntity)
        }
        flowListEntity.setAttaches(attacheEntityList)
        return flowListEntity
    }

    /**
     * 将云广告实体转换成腾讯广告实体
     */
    @Synchronized
    fun toGdtAdEntity(cloudAdEntity: SmartCloudAdEntity?, contentEntity: AdContentEntity?): GdtAdEntity? {
        if (cloudAdEntity == null || contentEntity == null) {
            return null
        }
        // Only full_screen and timeout from cloudAdEntity are copied.
        val gdtAdEntity = GdtAdEntity()
        gdtAdEntity.full_screen = cloudAdEntity.full_screen
        gdtAdEntity.timeout = cloudAdEntity.timeout
        return gdtAdEntity
    }

    @Synchronized
    fun parseModuleAd(cloudAdEntity: SmartCloudAdEntity?): Any? {
        if (cloudAdEntity == null) {
            return null
        }
        var ad: Any? = null
        // The retry field is parsed as a module item, and its type selects the class that its data
        // is parsed into. Any other type, or an item that cannot be parsed, leaves ad null.
        val entity = JsonUtils.getInfoFlowEntity(cloudAdEntity.retry, ModuleItemEntity::class.java)
        if (entity != null) {
            // 500: QfAdEntity, 501: GdtAdEntity
            when (entity.getType()) {
                500 -> ad = JsonUtils.getInfoFlowEntity(entity.getData(), QfAdEntity::class.java)
                501 -> ad = JsonUtils.getInfoFlowEntity(entity.getData(), GdtAdEntity::class.java)
            }
        }
        return ad
    }

    /**
     * 用户信息上报
     */
    fun reportUserInfo() {
        // Nothing is sent while there is no umid. Instead a retry is queued for 10 000 ms later,
        // as long as retryCount is below 10.
        if (TextUtils.isEmpty(MyApplication.getUmid())) {
            if (retryCount < 10) {
                retryHandler?.sendEmptyMessageDelayed(umidMessageWhat, 10000)
            }
            return
        }
        val api = RetrofitUtils.getInstance().create(ForumApi::class.java, BASE_URL)
        // The location fields are whatever LocationCallback last stored, or empty strings if no
        // fix has come yet. The reply is handled by CloudAdUuidCallback, which stores the uuid.
        api.uploadUserInfo(MyApplication.getSiteId(),
                UserSession.getInstance().userId,
                UserSession.getInstance().sex,
                UserSession.getInstance().phone,
                UserSession.getInstance().birthday,
                2,
                MyApplication.getUmid(),
                DeviceUtils.getPhoneType(),
                user_ProvistionStr,
                user_cityStr,
                user_districtStr, longitue, latitude)
                .enqueue(CloudAdUuidCallback())
    }

    /**
     * 发送签名到h5
     */
    @Synchronized
    fun sendSignToWeb(webview: WebView, state: Int, nonce: String?, jsCallBackName: String) {
        val jsonObject = JSONObject()
        // State 2 sends an empty nonce and sign. Any other state signs the given nonce with
        // buildSign. The state itself is passed to FunctionCallback unchanged.
        if (state == 2) {
            jsonObject["nonce"] = ""
            jsonObject["sign"] = ""
        } else {
            jsonObject["nonce"] = nonce
            jsonObject["sign"] = buildSign(nonce)
        }
        FunctionCallback.callBack(webview, state, jsonObject.toString(), jsCallBackName)
    }

    /**
     * 云广告点击事件上报
     *
     * @param ad_id     广告id
     * @param ad_type   广告类型
     * @param page      页面类型
     */
    @Synchronized
    fun reportAdClick(ad_id: Int, ad_type: Int, page: Int) {
        val uuid = MyApplication.getCloudAdUuid()
        val site_id = MyApplication.getSiteId()
        // Clicks are dropped until some uuid is stored. The "0" stored after a failed uuid request
        // is not empty, so clicks are still sent in that case.
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        val api = RetrofitUtils.getInstance().create(ForumApi::class.java, BASE_URL)
        api.reportAdClick(site_id, ad_id, ad_type, page, MyApplication.getCloudAdUuid()).enqueue(AdClickReportCallback())
    }

    /**
     * For each requestCloudAds call, AdContentCallback calls exactly one of these methods.
     */
    interface CloudAdListener {
        fun onContentLoaded(contentEntity: AdContentEntity?)
        fun onLoadFailed()
        fun onNoContent()
    }

    class AdContentCallback(private val listener: CloudAdListener?) : Callback<CloudAdBaseEntity<AdContentEntity>> {
        override fun onResponse(call: Call<CloudAdBaseEntity<AdContentEntity>>, response: Response<CloudAdBaseEntity<AdContentEntity>>) {
            // A reply with no body, or with null data, counts as no content. onLoadFailed is
            // reserved for calls that reach onFailure.
            if (response.body() != null && response.body()!!.data != null) {
                val resourceEntity = response.body()!!.data
                listener?.onContentLoaded(resourceEntity)
            } else {
                listener?.onNoContent()
            }
        }

        override fun onFailure(call: Call<CloudAdBaseEntity<AdContentEntity>>, t: Throwable) {
            listener?.onLoadFailed()
            DebugLog.error(TAG, t.message)
        }

    }

    //获取uuid
    class CloudAdUuidCallback : Callback<CloudAdBaseEntity<CloudAdUuidEntity>> {
        override fun onResponse(call: Call<CloudAdBaseEntity<CloudAdUuidEntity>>, response: Response<CloudAdBaseEntity<CloudAdUuidEntity>>) {
            // With no body nothing changes. A body whose uuid is missing or empty stores "0", the
            // same value a failed request stores.
            if (response.body() != null) {
                val cloudAdUuidEntity = response.body()!!.data
                if (cloudAdUuidEntity != null && cloudAdUuidEntity.uuid.isNotEmpty()) {
                    MyApplication.setCloudAdUuid(cloudAdUuidEntity.uuid)
                } else {
                    MyApplication.setCloudAdUuid("0")
                }
            }
        }

        override fun onFailure(call: Call<CloudAdBaseEntity<CloudAdUuidEntity>>, t: Throwable) {
            MyApplication.setCloudAdUuid("0")
        }
    }

    class AdClickReportCallback : Callback<CloudAdBaseEntity<Void>> {
        override fun onResponse(call: Call<CloudAdBaseEntity<Void>>, response: Response<CloudAdBaseEntity<Void>>) {
            DebugLog.log(TAG, "点击事件发送成功")
        }

        override fun onFailure(call: Call<CloudAdBaseEntity<Void>>, t: Throwable) {
            DebugLog.log(TAG, t.message)
        }

    }

    private object TimerHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // A uuid message increases retryCount before reporting. An umid message reports
            // without counting.
            if (msg.what == uuidMessageWhat) {
                retryCount++
                reportUserInfo()
            } else if (msg.what == umidMessageWhat) {
                reportUserInfo()
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false
        }
    }

    private class LocationCallback(private val listener: AddressCallback?, private var mLocationClient: LocationClient?) : LocationHelper.LocationListener {
        /**
         * pending makes sure only the first fix is stored and passed to the listener. Later fixes
         * that arrive before the client stops are ignored.
         */
        private var pending = true
        override fun onLocated(location: BDLocation) {
            if (pending) {
                user_ProvistionStr = location.province
                user_cityStr = location.city
                user_districtStr = location.district
                // Adding "" turns the numeric coordinates into strings.
                longitue = "" + location.longitude
                latitude = "" + location.latitude
                pending = false
                if (listener != null) {
                    listener.onAddressResolved(location.addrStr)
                }
                mLocationClient?.stop()
                mLocationClient = null
            }
        }

        /**
         * There is no pending check here. Each failure reports onError to the listener and stops
         * the client, if it is still held.
         */
        override fun onLocateFailed() {
            listener?.onError(Throwable("定位获取失败"))
            mLocationClient?.stop()
            mLocationClient = null
        }
    }


    /**
     * 设置广告统计用唯一id
     */
    fun scheduleUuidRetry() {
        if (retryHandler == null) {
            // Handler(Callback) binds to the Looper of the calling thread. This must therefore run
            // on a thread that has a Looper, and all retries are handled on that thread.
            retryHandler = Handler(TimerHandlerCallback)
        }
        // The first user-info report runs 60 000 ms later through the uuid message, and that
        // message also increases retryCount.
        retryHandler?.sendEmptyMessageDelayed(uuidMessageWhat, (1000 * 60).toLong())
    }

}

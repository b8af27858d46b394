/*
 * Shows one debug detail page chosen by the integer "type" extra: 1 lists build version and
 * channel, 2 lists OS and manufacturer, 3 lists push tokens and vendor-support state, and 4 starts
 * a location fix. init fills the shared list and hands it to the adapter. For type 4 the list is
 * still empty at that point, and rows are appended later, either by the location listener on a fix
 * or by showPermissionDenied when permission is refused, each followed by another setData call.
 * onDestroy unregisters and stops the location service only if startLocation created it.
 */
package com.cylalin.forum.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.cylalin.forum.MyApplication
import com.cylalin.forum.R
import com.cylalin.forum.activity.adapter.DebugDetailInfoAdapter
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.entity.DebugBean
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import shared.app.base.location.LocationService
import app.forum.base.core.DeviceUtils
import app.core.DisplayUtils
import app.core.util.DebugLog
import shared.push.vendor.PushSupport

import kotlinx.android.synthetic.main.activity_debuginfo_detail.*

import kotlin.properties.Delegates

class DebugDetailInfoActivity : BaseActivity() {

    /**
     * Delegated, so reading it before init assigns it throws IllegalStateException instead of
     * yielding a default.
     */
    var type: Int by Delegates.notNull()

    /**
     * Stays null unless type 4 reaches startLocation, which is why the listener and onDestroy
     * check it before use.
     */
    private var locationService: LocationService? = null

    var infoAdapter: DebugDetailInfoAdapter? = null

    /**
     * Shared row buffer passed to the adapter; the location listener and the permission-denied
     * path append to it after init, so rows accumulate rather than replace earlier ones.
     */
    var list: MutableList<DebugBean> = mutableListOf()

    override fun init(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_debuginfo_detail)

        setSlideBack()

        tool_bar_debuginfo_detail.setContentInsetsAbsolute(0, 0)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_debuginfo_detail.layoutManager = linearLayoutManager

        infoAdapter = DebugDetailInfoAdapter(this)
        rv_debuginfo_detail.adapter = infoAdapter

        // A missing extra falls back to 1, the basic-info page; any value outside 1 to 4 matches
        // no branch, leaving the title unchanged and the list empty.
        type = intent.getIntExtra("type", 1)

        when (type) {
            1 -> {//基础信息部分
                tv_title_debuginfo_detail.text = "基础信息"
                list.add(DebugBean("内部版本号:", "5.3.0"))//内部版本号
                list.add(DebugBean("外部版本号:", DisplayUtils.getString(R.string.versionName)))//外部版本号
                list.add(DebugBean("渠道号:", DisplayUtils.getChannel()))//渠道号
            }

            2 -> {//设备信息部分
                tv_title_debuginfo_detail.text = "设备信息"
                list.add(DebugBean("安卓版本:", Build.VERSION.SDK_INT.toString()))//安卓版本
                list.add(DebugBean("操作系统:", DeviceUtils.getOsName()))//操作系统
                list.add(DebugBean("手机厂商名称:", DeviceUtils.getManufacturerName()))//手机厂商名称
            }

            3 -> {//推送信息部分

                tv_title_debuginfo_detail.text = "推送信息"

                list.add(DebugBean("友盟的DeviceToken:", MyApplication.getUmengDeviceToken(), true))
                //推送服务是否可用
                val pushStatus = MyApplication.pushStatus
                list.add(DebugBean("设备推送开启状态:", if (pushStatus) "开启" else "关闭 ==>${MyApplication.pushErrStr}"))
                //当前设备对于厂商推送的支持情况
                var supportStr = "不支持"
                if (DeviceUtils.isBrand( "xiaomi")) {
                    supportStr = "支持小米推送"
                }
                if (DeviceUtils.isBrand( "huawei")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ) {//华为部分是这么判断的，不知道为什么？
                    supportStr = "支持华为推送"
                }
                if (DeviceUtils.isBrand( "meizu")) {
                    supportStr = "支持魅族推送"
                }
                if (PushSupport.isOppoPushSupported(this)) {
                    supportStr = "支持oppo推送"
                }
                if (PushClient.getInstance(this).isSupport) {
                    supportStr = "支持vivo推送"
                }
                list.add(DebugBean("设备对厂商推送的支持情况:", supportStr))

                //获取小米平台的RegId
                if (!TextUtils.isEmpty(MiPushClient.getRegId(this))) {
                    list.add(DebugBean("小米推送平台的RegId:", MiPushClient.getRegId(this), true))
                }

                //获取华为平台的token
                if (!TextUtils.isEmpty(MyApplication.huaweiToken)) {
                    list.add(DebugBean("华为推送平台的token:", MyApplication.huaweiToken, true))
                }

                //获取魅族平台的pushId
                if (!TextUtils.isEmpty(MyApplication.meizuPushId)) {
                    list.add(DebugBean("魅族推送平台的pushId:", MyApplication.meizuPushId, true))
                }

                //获取vivo平台的RegId
                if (!TextUtils.isEmpty(MyApplication.vivoToken)) {
                    list.add(DebugBean("vivo推送平台的RegId:", MyApplication.vivoToken, true))
                }

            }
            4->{//百度定位部分
                // Nothing is added here; the rows arrive asynchronously, so the setData below runs
                // with an empty list for this type.
                requestPermissions()
            }
        }

        // Non-null because the adapter was assigned earlier in this method.
        infoAdapter!!.setData(list)

    }

    /**
     * Results flagged as server errors are ignored and the service keeps running, so a later
     * callback can still fill the page; the first other result stops the service and appends seven
     * rows.
     */
    private val locationListener = object :BDAbstractLocationListener(){
        override fun onReceiveLocation(location: BDLocation) {
            //排除服务端定位失败的结果
            if (location.locType != BDLocation.TypeServerError) {
                if(locationService!=null){
                    locationService!!.stop()
                }

                DebugLog.d("baidu test baidu " +
                        //Address信息：location.getAddrStr()为String类型；-->一般String对象如果为null，就把String里的内容显示为"null"
                        "AddrStr:"+ location.addrStr+
                        "\tLatitude:"+location.latitude+
                        "\tLongitude:"+location.longitude+
                        "\tLocType定位类型、定位错误返回码:"+location.locType+ //定位状态码
                        "\tradius定位精度:"+location.radius+
                        "\tcoorType经纬度坐标类型:"+location.coorType+
                        "\tmockGpsStrategy防作弊策略识别码:"+location.mockGpsStrategy+ //可以根据MockGpsStrategy防作弊策略识别码定位当前是否存在防作弊行为
                        "\tmockGpsProbability此定位点作弊概率，3代表高概率，2代表中概率，1代表低概率，0代表概率为0:"+location.mockGpsProbability+ //可以根据getMockGpsProbability作弊概率定位当前是否存在防作弊行为
                        ""
                )

                // The seven rows are appended to the list already shown, then setData refreshes
                // the adapter; a null address string appears as the text null through the string
                // template.
                list.let {

                    it.add(DebugBean("经纬度:", "经度Longitude=>${location.longitude}\n纬度Latitude=>${location.latitude}", true))
                    it.add(DebugBean("地址Address", "${location.addrStr}", true))
                    it.add(DebugBean("LocType定位类型、定位错误返回码", "${location.locType}"))
                    it.add(DebugBean("Radius定位精度", "${location.radius}"))
                    it.add(DebugBean("CoorType经纬度坐标类型:", "${location.coorType}"))
                    it.add(DebugBean("MockGpsStrategy防作弊策略识别码:", "${location.mockGpsStrategy}"))
                    it.add(DebugBean("MockGpsProbability此定位点作弊概率，3代表高概率，2代表中概率，1代表低概率，0代表概率为0:", "${location.mockGpsProbability}"))
                }

                if(infoAdapter!=null){
                    infoAdapter!!.setData(list)
                }
            }
        }

    }

    private fun requestPermissions() {
        // Before API 23 permissions are granted at install time, so location starts directly
        // without a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocation()
        } else {
            // Requests the storage, internet and fine-location permissions together; granting
            // calls startLocation, denial calls showPermissionDenied.
            AndPermission.with(this)
                    .runtime()
                    .permission(*arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE"))
                    //需要说明权限时直接取消本次请求
                    .rationale { _, _, executor -> executor.cancel() }
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(t: List<String>?) {
                            startLocation()
                        }
                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(t: List<String>?) {
                            showPermissionDenied()
                        }
                    })
                    .start()
        }
    }

    /**
     * 开启百度定位
     */
    private fun startLocation() {
        tv_title_debuginfo_detail.text = "百度定位"
        locationService = LocationService(mContext)
        locationService!!.registerListener(locationListener)
        locationService!!.start()
    }

    /**
     * 定位权限被拒绝时的提示
     */
    private fun showPermissionDenied() {
        tv_title_debuginfo_detail.text = "百度定位"

        // Appends a single message row with an empty value, then refreshes the adapter with the
        // same list.
        list.add(DebugBean("没有定位权限，请先打开定位权限~~", ""))

        infoAdapter?.setData(this.list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because locationService exists only on the type-4 page after startLocation ran.
        if(locationService!=null){
            locationService!!.unregisterListener(locationListener)
            locationService!!.stop()
        }
    }

    override fun setAppTheme() {
    }

    /**
     * Handles the back row by finishing the activity; a null view or any other id does nothing.
     */
    fun viewClick(v: View?) {
        when (v?.id) {
            R.id.rl_finish_debuginfo_detail -> {
                finish()
            }
        }
    }
}

/*
 * Turns live-room socket text into typed bus events and opens the socket that carries it. The
 * field ext.type selects one of three entity classes, ext.data is parsed into that class, and the
 * result is posted on the application bus. isMessageRecent lets a list skip a message it already
 * shows.
 */
package app.audio

import com.alibaba.fastjson.JSON
import com.cylalin.forum.MyApplication
import com.cylalin.forum.entity.live.LiveBarrageEntity
import com.cylalin.forum.entity.live.LiveBulletEntity
import com.cylalin.forum.entity.live.LiveGiftEntity
import com.cylalin.forum.entity.live.LiveOtherEntity
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

object LiveMessageHandler{
    /**
     * A missing ext or data object, or any parse failure, throws inside the try and is only
     * printed, so nothing is posted; any type other than -1, -2 or -3 is silently ignored.
     */
    fun dispatchMessage(text: String){
        try {
            val jsonObject = JSONObject(text)
            val ext = jsonObject.getJSONObject("ext")
            val type= ext?.getString("type")
            val msgJson = ext?.getJSONObject("data").toString()
            when (type) {
                //弹幕
                "-1" -> {
                    val bean: LiveBulletEntity = JSON.parseObject(msgJson, LiveBulletEntity::class.java)
                    MyApplication.getBus().post(bean)
                }
                //礼物
                "-2" -> {
                    val bean: LiveGiftEntity = JSON.parseObject(msgJson, LiveGiftEntity::class.java)
                    MyApplication.getBus().post(bean)
                }
                "-3" -> {
                    val bean: LiveOtherEntity = JSON.parseObject(msgJson, LiveOtherEntity::class.java)
                    MyApplication.getBus().post(bean)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each call builds its own OkHttpClient, and newWebSocket starts connecting in the background,
     * reporting through wsListener.
     */
    fun createWebSocket(mWbSocketUrl:String,wsListener:WebSocketListener): WebSocket? {
        // 构建客户端并建立WebSocket连接
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        val request: Request = Request.Builder().url(mWbSocketUrl)
            .build()
        return client.newWebSocket(request, wsListener)
    }

    /**
     * 防止重复：判断列表最新的11条数据中是否已经有该消息
     */
    fun isMessageRecent(msgId:Int?,adapterData:List<LiveBarrageEntity>?): Boolean {
        var start = 0
        val dataSize = adapterData?.size?:0
        if (dataSize > 0) {
            if (dataSize > 11) { //只检查列表最新的11条数据
                start = dataSize - 11
            }
            // Walks backwards from the last, newest item: with 15 items start is 4, so indices 14
            // down to 4 (eleven items) are compared; a null or empty list returns false.
            for (i in dataSize-1 downTo start) {
                if (msgId == adapterData?.get(i)?.id) { //如果和已经存在的数据一样
                    return true
                }
            }
        }
        return false
    }
}

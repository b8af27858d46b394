package com.cylalin.forum.entity.live

/**
 * One row of the live room's barrage.
 */
class LiveBarrageEntity(
    msgid: Int?,
    roomid: String?,
    var level: String?,
    username: String?,
    var content: String?,
    giftname: String?,
    giftnum: String?
) {
    var id: Int? = msgid
    var roomId: String? = roomid
    var userName: String? = username
    var giftUrl: String? = giftname
    var giftNum: String? = giftnum
}

/*
 * Copies the constructor values into mutable, nullable properties with camel-case names; for
 * example, msgid becomes id and giftnum becomes giftNum. level and content are declared as
 * properties directly in the constructor.
 */
package com.cylalin.forum.entity.live

/**
 * One row of the live room's barrage; the room id is taken but not kept.
 */
class LiveBarrageEntity(
    msgid: Int?,
    roomid: String?,
    var level: String?,
    username: String?,
    var content: String?,
    giftUrl: String?,
    giftnum: String?
) {
    var id: Int? = msgid
    var userName: String? = username
    var giftUrl: String? = giftUrl
    var giftNum: String? = giftnum
}

/*
 * A mutable reply holder read and written through its properties: numbers default to 0 and every
 * string, list or object to null, so readers must handle a missing sender, recipient or gift.
 */
package com.cylalin.forum.entity.pai.newpai

/**
 * A reply: type 0 plain, 1 gold reward, 2 cash reward, 3 gift (gift.url its image).
 */
class PaiReplyEntity {
    var id = 0
    var type = 0
    var time: String? = null
    var content: String? = null
    var user: UserEntity? = null
    var to_user: UserEntity? = null
    var gift: GiftEntity? = null

    class UserEntity {
        var uid = 0
        var username: String? = null
        var avatar: String? = null
        var gender = 0
        var badges: List<String>? = null
        var tags: List<String>? = null
    }

    class GiftEntity {
        var url: String? = null
    }
}

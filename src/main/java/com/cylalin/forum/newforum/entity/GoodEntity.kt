/*
 * Describes one goods item: price, stock, link and sale state, plus a local selection flag.
 */
package com.cylalin.forum.newforum.entity

class GoodEntity {

    var is_start = false
    var is_expired = false
    var start_at = 0
    var is_pin = 0
    var pin_num = 0
    var link: String = ""
    var price: String = ""
    var cover: String = ""
    var title: String = ""
    var stock: Int = 0
    var id = 0
    var sell_num = 0
    var isSelect:Boolean = false

}

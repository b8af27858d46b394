/*
 * Keeps a list of GoodsEntity results across configuration changes.
 */
package com.cylalin.forum.newforum.entity

import androidx.lifecycle.ViewModel

import java.util.ArrayList

class AddGoodsViewModel:ViewModel() {
    var goodsEntities:ArrayList<GoodsEntity> = ArrayList()

}

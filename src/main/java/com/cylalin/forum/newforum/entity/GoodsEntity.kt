/*
 * An observable GoodEntity list with ret and text fields, for data binding.
 */
package com.cylalin.forum.newforum.entity

import androidx.databinding.BaseObservable

class GoodsEntity(
        var data: List<GoodEntity>,
        var ret: Int,
        var text: String
) : BaseObservable()
{

}

// Stand-in for the removed kotlin-android-extensions plugin: the synthetic views of layout activity_add_goods.
package kotlinx.android.synthetic.main.activity_add_goods

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.cylalin.forum.R
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView

/**
 * Each read calls findViewById again, while the plugin's synthetics cache views per activity.
 */
val Activity.tv_finish: TextView get() = findViewById(R.id.tv_finish)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.tv_choose_num: TextView get() = findViewById(R.id.tv_choose_num)
val Activity.rlv_goods: PullRefreshRecycleView get() = findViewById(R.id.rlv_goods)

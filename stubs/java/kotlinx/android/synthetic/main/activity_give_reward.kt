// Stand-in for the removed kotlin-android-extensions plugin: the synthetic views of layout activity_give_reward.
package kotlinx.android.synthetic.main.activity_give_reward

import android.app.Activity
import android.widget.TextView
import com.cylalin.forum.R

/**
 * Looked up on each access.
 */
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)

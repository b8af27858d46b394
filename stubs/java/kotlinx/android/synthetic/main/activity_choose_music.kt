// Stand-in for the removed kotlin-android-extensions plugin: the synthetic views of layout activity_choose_music.
package kotlinx.android.synthetic.main.activity_choose_music

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylalin.forum.R

/**
 * Views are found on every read, never cached as the plugin does.
 */
val Activity.tv_finish: TextView get() = findViewById(R.id.tv_finish)
val Activity.tv_complete: TextView get() = findViewById(R.id.tv_complete)
val Activity.tv_now_music: TextView get() = findViewById(R.id.tv_now_music)
val Activity.rl_cancel: RelativeLayout get() = findViewById(R.id.rl_cancel)
val Activity.rlv_history_music: RecyclerView get() = findViewById(R.id.rlv_history_music)
val Activity.tv_upload_music: TextView get() = findViewById(R.id.tv_upload_music)

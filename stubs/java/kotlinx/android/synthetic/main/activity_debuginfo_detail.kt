// Stand-in for the removed kotlin-android-extensions plugin: the synthetic views of layout
// activity_debuginfo_detail.
package kotlinx.android.synthetic.main.activity_debuginfo_detail

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cylalin.forum.R

/**
 * All three views are looked up on each access, not cached.
 */
val Activity.tool_bar_debuginfo_detail: Toolbar get() = findViewById(R.id.tool_bar_debuginfo_detail)
val Activity.rv_debuginfo_detail: RecyclerView get() = findViewById(R.id.rv_debuginfo_detail)
val Activity.tv_title_debuginfo_detail: TextView get() = findViewById(R.id.tv_title_debuginfo_detail)

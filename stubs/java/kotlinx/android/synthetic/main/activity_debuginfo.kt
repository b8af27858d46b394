// Stand-in for the removed kotlin-android-extensions plugin: the synthetic views of layout activity_debuginfo.
package kotlinx.android.synthetic.main.activity_debuginfo

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.cylalin.forum.R

/**
 * Found on every read, uncached.
 */
val Activity.tool_bar_debuginfo: Toolbar get() = findViewById(R.id.tool_bar_debuginfo)

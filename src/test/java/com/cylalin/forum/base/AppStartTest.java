/*
 * Boots the application under Robolectric, opens DebugInfoActivity and checks that MyApplication
 * reports the same application object and top activity that Robolectric created. It then checks
 * that four rows are visible and carry their expected labels.
 */
package com.cylalin.forum.base;

import android.view.View;
import android.widget.TextView;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.activity.DebugInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The app boots and the launcher shows its four rows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Runs once for the whole class, before any activity in it is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void launcherShowsItsRows() {
        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        // assertSame rather than assertEquals: getInstance must return the very object Robolectric
        // created, not an equal or second instance.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertSame(activity, MyApplication.getTopActivity());
        // rows and texts are parallel arrays, so index i pairs a row id with the label expected in
        // that row's first child; a new row needs an entry in both.
        int[] rows = {R.id.rl_base_debuginfo, R.id.rl_device_debuginfo, R.id.rl_push_debuginfo, R.id.rl_baidu_lbs_debuginfo};
        String[] texts = {"基本信息", "设备信息", "推送信息", "百度定位"};
        for (int i = 0; i < rows.length; i++) {
            View row = activity.findViewById(rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            // The casts assume each row is a ViewGroup whose first child is a TextView; another
            // layout fails with ClassCastException rather than an assertion message.
            assertEquals(texts[i], ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
        }
    }
}

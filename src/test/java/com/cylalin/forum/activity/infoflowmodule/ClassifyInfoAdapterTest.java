/*
 * Builds an InfoFlowIconEntranceEntity with a shown title and twelve icon entries, then places
 * ClassifyInfoAdapter in a one-item feed. It checks the title header, the layout of the inner icon
 * grid in rows of five, and that tapping an icon starts an activity whose data is that icon's own
 * direct link.
 */
package com.cylalin.forum.activity.infoflowmodule;

import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.*;

import com.alibaba.fastjson.JSON;
import com.cylalin.forum.*;
import com.cylalin.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyInfoAdapterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void topViewAndTwelveIconsInRowsOfFive() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Entry i gets a title ending in i and a direct link ending in /i. Every entry starts
            // with a comma, and substring(1) drops the first one.
            items.append(",{title:'入口").append(i).append("',direct:'https://www.example.com/c/").append(i).append("'}");
        }
        InfoFlowIconEntranceEntity entity = JSON.parseObject("{title:'分类信息',show_title:1,desc_status:1,items:["
                + items.substring(1) + "]}", InfoFlowIconEntranceEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        feed.setAdapter(new ClassifyInfoAdapter(activity, entity, new RecyclerView.RecycledViewPool()));
        activity.setContentView(feed);
        // The adapter produces one feed item that holds both the header and the inner grid.
        TestSupport.waitFor(() -> feed.getChildCount() == 1);

        ViewGroup top = feed.getChildAt(0).findViewById(R.id.top);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("分类信息", ((TextView) top.getChildAt(0)).getText().toString());
        RecyclerView grid = feed.getChildAt(0).findViewById(R.id.rv_normal);
        // Waits until all twelve icons are laid out as children, so index i in the loop below is
        // icon i.
        TestSupport.waitFor(() -> grid.getChildCount() == 12);
        int[] rows = new int[12];
        for (int i = 0; i < 12; i++) {
            rows[i] = grid.getChildAt(i).getTop();
        }
        // Equal tops within a row and rising tops between rows mean five per row: icons 0 to 4, 5
        // to 9, then 10 and 11 in a third row.
        assertTrue(rows[0] == rows[4] && rows[4] < rows[5] && rows[5] == rows[9] && rows[9] < rows[10] && rows[10] == rows[11]);
        assertEquals("入口11", ((TextView) grid.getChildAt(11).findViewById(R.id.tv_title)).getText().toString());
        grid.getChildAt(7).performClick();
        // Icon 7's link ends in /7, so the click uses the tapped item's own link and not a
        // neighbour's.
        assertEquals("https://www.example.com/c/7", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

/*
 * Drives AddGoodsActivity through its public entry point. open() starts it from a plain host via
 * navToActivity, passing the goods already chosen and a callback that appends each confirmed list
 * to handedBack. It then builds the activity from the recorded intent and waits for the first
 * rows. The tests search, scroll to load more pages, tap the rows' choose areas, read the count
 * label and confirm, then inspect the list handed back.
 */
package com.cylalin.forum.newforum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.live.LiveGoodsEntity;
import com.cylalin.forum.newforum.activity.AddGoodsActivity;
import com.cylalin.forum.newforum.adapter.AddGoodsAdapter;
import com.cylalin.forum.newforum.entity.ForumItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding goods to a post against the stand-in's goods list. */
@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {
    /**
     * Receives one list per confirm; each test confirms once and reads index 0.
     */
    private final List<List<ForumItemEntity>> handedBack = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    private AddGoodsActivity open(List<LiveGoodsEntity> chosen) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddGoodsActivity.navToActivity(host, chosen, handedBack::add);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();
        // Rows arrive asynchronously, so callers get the activity only after the first page is in
        // the adapter.
        waitFor(() -> rows(activity) > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rlv_goods);
    }

    private static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    private static AddGoodsAdapter.GoodsHolder row(Activity activity, int position) throws Exception {
        RecyclerView list = list(activity);
        // RecyclerView only binds positions it lays out, so the list is scrolled first and the
        // holder is awaited until the layout pass has run.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (AddGoodsAdapter.GoodsHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_choose_num)).getText().toString();
    }

    @Test
    public void searchSelectAndConfirm() throws Exception {
        LiveGoodsEntity chosen = new LiveGoodsEntity();
        chosen.setData(new LiveGoodsEntity.DataBean());
        chosen.getData().setId(105);
        // Goods id 105 is passed in as already chosen for this post.
        AddGoodsActivity activity = open(Collections.singletonList(chosen));

        ((EditText) activity.findViewById(R.id.et_search)).setText("茶");
        // Setting the search text alone triggers the search, with no submit needed; the result has
        // three rows.
        waitFor(() -> rows(activity) == 3);
        assertEquals("红茶礼盒", row(activity, 1).getTvTitle().getText().toString());

        // The chosen row is dimmed and a tap on it changes nothing.
        AddGoodsAdapter.GoodsHolder locked = row(activity, 0);
        // An alpha of 0.5 marks the goods passed in as already chosen; the tap below must not
        // select it.
        assertEquals(0.5f, locked.itemView.getAlpha(), 0f);
        locked.getRlChoose().performClick();
        assertEquals(1f, row(activity, 1).itemView.getAlpha(), 0f);
        row(activity, 1).getRlChoose().performClick();
        // The label shows selected over limit, and the already-chosen goods are not counted, so
        // one new pick gives 1/10.
        assertEquals("1/10", count(activity));

        activity.findViewById(R.id.tv_confirm).performClick();
        ForumItemEntity goods = handedBack.get(0).get(0);
        assertEquals(1, handedBack.get(0).size());
        // The handed-back item has type 4, target_id holds the goods id as a string (106 for row
        // 1), and id is "0".
        assertEquals(4, goods.getType());
        assertEquals("106", goods.getTarget_id());
        assertEquals("0", goods.getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesAndRefusesAnEleventh() throws Exception {
        AddGoodsActivity activity = open(null);
        assertEquals(10, rows(activity));
        // Bringing row 9, the last of the first ten, into view loads the next page, which brings
        // the total to fifteen rows.
        row(activity, 9);
        waitFor(() -> rows(activity) == 15);
        assertEquals("茶油 1L", row(activity, 14).getTvTitle().getText().toString());

        // The eleventh tap is refused with the toast, so the count stays at 10/10.
        for (int i = 0; i < 11; i++) {
            row(activity, i).getRlChoose().performClick();
        }
        assertEquals("最多可选择十个商品，请取消后再选", ShadowToast.getTextOfLatestToast());
        assertEquals("10/10", count(activity));
        // Deselecting row 0 frees a slot that row 10 then takes, so the total stays at the limit.
        row(activity, 0).getRlChoose().performClick();
        row(activity, 10).getRlChoose().performClick();
        assertEquals("10/10", count(activity));

        activity.findViewById(R.id.tv_confirm).performClick();
        List<ForumItemEntity> picked = handedBack.get(0);
        assertEquals(10, picked.size());
        // With row 0 dropped and row 10 added, the picks run in row order from the second row's
        // goods to the eleventh row's.
        assertEquals("102", picked.get(0).getTarget_id());
        assertEquals("111", picked.get(9).getTarget_id());
    }
}

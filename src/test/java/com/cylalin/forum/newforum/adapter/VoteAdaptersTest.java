/*
 * Puts a RecyclerView into a new AppCompatActivity before each test and drives VoteOptionAdapter
 * and VoteDialogAdapter through it. The option adapter shows the vote title in row 0 and option i
 * in row i+1. It keeps at least two options. Text typed into an added row reaches the entity, but
 * text typed into an original row does not. The dialog adapter keeps exactly one item selected.
 */
package com.cylalin.forum.newforum.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.*;

import com.alibaba.fastjson.JSON;
import com.cylalin.forum.*;
import com.cylalin.forum.newforum.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VoteAdaptersTest {
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    private VoteOptionAdapter.VoteOptionHolder row(int position) {
        return (VoteOptionAdapter.VoteOptionHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void titleAndOptionsEditedAddedAndRemovedDownToTwo() throws Exception {
        // fastjson's lenient parser accepts the unquoted keys and single quotes. Two options give
        // three rows: the title row plus one row per option.
        ForumItemEntity vote = JSON.parseObject("{title:'去哪儿',options:[{content:'海边'},{content:'山里'}]}", ForumItemEntity.class);
        List<ForumItemEntity> synced = new ArrayList<>();
        VoteOptionAdapter adapter = new VoteOptionAdapter(list.getContext(), vote);
        adapter.setOptionListener(synced::add);
        list.setAdapter(adapter);
        // Rows appear only once the RecyclerView lays them out, so each check waits on the child
        // count rather than reading at once.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals("投票描述", row(0).getTvOptionName().getText().toString());
        assertEquals("选项2", row(2).getTvOptionName().getText().toString());
        // With only two options left, the remove icon is hidden.
        assertEquals(View.INVISIBLE, row(2).getIvCancel().getVisibility());

        adapter.addVoteOption();
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        // The option listener fired once, for the one added option.
        assertEquals(1, synced.size());
        assertTrue(row(3).getEtOptionContent().hasFocus());
        row(3).getEtOptionContent().setText("城里");
        // Row 1 holds an option that came with the entity; its new text is not written back, as
        // the next assertion shows.
        row(1).getEtOptionContent().setText("不写回");
        assertEquals("海边", vote.getOptions().get(0).getContent());
        assertEquals("城里", vote.getOptions().get(2).getContent());

        // Removing row 1 deletes option 0, so the second original option moves to index 0.
        row(1).getIvCancel().performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals("山里", vote.getOptions().get(0).getContent());
        assertEquals(View.INVISIBLE, row(1).getIvCancel().getVisibility());
        // At the two-option floor, performClick still reaches the hidden icon's listener, which
        // refuses with a toast and keeps both options.
        row(1).getIvCancel().performClick();
        assertEquals("选项不得低于两个", ShadowToast.getTextOfLatestToast());
        assertEquals(2, vote.getOptions().size());
    }

    @Test
    public void dialogKeepsASingleChoice() throws Exception {
        ArrayList<ItemSelectEntity> items = new ArrayList<>();
        for (String s : new String[]{"甲", "乙", "丙"}) {
            items.add(new ItemSelectEntity(s, 0, false));
        }
        VoteDialogAdapter adapter = new VoteDialogAdapter(R.layout.item_vote_dialog, items);
        list.setAdapter(adapter);
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        // Clicks item 0, then item 2 twice. The repeat click must not deselect item 2, and
        // selecting item 2 clears item 0.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(2).performClick();
        TestSupport.waitFor(() -> list.getChildAt(0).findViewById(R.id.iv_select).getVisibility() == View.GONE);
        assertEquals(List.of(items.get(2)), adapter.getSelectedItems());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_select).getVisibility());
    }
}

package com.cylalin.forum.activity.Pai.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity.ExtEntity.Tabs;
import com.cylalin.forum.fragment.pai.PaiActiveFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaiSubscribePageAdapterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void oneActivePageATabTitledByTheTab() throws Exception {
        ArrayList<Tabs> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Tabs tab = new Tabs();
            tab.setTab_id(40 + i);
            tab.setTab_name("标签" + i);
            tabs.add(tab);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(0x7f7f0001);
        activity.setContentView(pager);
        PaiSubscribePageAdapter adapter = new PaiSubscribePageAdapter(activity.getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        assertEquals(4, adapter.getCount());
        assertEquals("标签2", adapter.getPageTitle(2));

        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        List<Integer> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown.add(((PaiActiveFragment) f).getArguments().getInt("tab_id"));
        }
        shown.sort(null);
        assertEquals(List.of(42, 43), shown);
    }
}

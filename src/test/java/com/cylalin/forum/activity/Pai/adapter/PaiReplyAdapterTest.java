package com.cylalin.forum.activity.Pai.adapter;

import android.content.*;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.*;
import com.cylalin.forum.activity.LoginActivity;
import com.cylalin.forum.entity.pai.newpai.PaiReplyEntity;

import com.alibaba.fastjson.JSON;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import app.event.PaiReplyDeleteHelper;
import app.event.pai.PaiReplyEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaiReplyAdapterTest {
    public final List<Object> posted = new ArrayList<>();
    private AppCompatActivity activity;

    @Subscribe
    public void on(Object event) {
        posted.add(event);
    }

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @After
    public void unregister() {
        MyApplication.getBus().unregister(this);
    }

    /** Shows the reply (as the server sends it) in a list, with user uid signed in. */
    private PaiReplyAdapter.ReplyViewHolder show(String json, int uid) throws Exception {
        PaiReplyEntity reply = JSON.parseObject(json, PaiReplyEntity.class);
        MyApplication.getInstance().getSharedPreferences("forum_prefs", 0).edit().putInt("uid", uid).commit();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PaiReplyAdapter(activity, activity.getSupportFragmentManager(), reply, 0, 12));
        activity.setContentView(list);
        MyApplication.getBus().register(this);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        return (PaiReplyAdapter.ReplyViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void ownGiftReplyBindsTapsAndDeletesOnTheServer() throws Exception {
        PaiReplyAdapter.ReplyViewHolder h = show("{id:501,type:3,content:'回复501',gift:{},to_user:{username:'小八'},"
                + "user:{uid:7,username:'u7',gender:1,tags:['Lv.3','版主']}}", 7);
        assertEquals(2, h.levelView.getChildCount());
        assertEquals(View.VISIBLE, h.giftView.getVisibility());
        assertEquals(Color.parseColor("#FF7A7A"), h.contentView.getCurrentTextColor());
        assertEquals("回复小八:回复501", h.contentView.getText().toString());

        h.replyLayout.performClick();
        PaiReplyEvent e = (PaiReplyEvent) posted.get(0);
        assertEquals(Arrays.asList(501, 12, "u7"), Arrays.asList(e.getReplyId(), e.getForumId(), e.getUserName()));

        h.contentView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        TestSupport.waitFor(() -> posted.size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(501, ((PaiReplyDeleteHelper.Event) posted.get(1)).getReplyId());
    }

    @Test
    public void anotherUsersReplyIsCopiedReportedAndSignedOutTapOpensLogin() throws Exception {
        PaiReplyAdapter.ReplyViewHolder h = show("{id:502,type:1,content:'回复502',user:{uid:8,gender:5}}", 9);
        assertEquals(View.GONE, h.levelView.getVisibility());
        assertEquals(View.VISIBLE, h.rewardIcon.getVisibility());
        assertEquals(Color.parseColor("#444444"), h.contentView.getCurrentTextColor());

        h.replyLayout.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("回复502", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        h.replyLayout.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        MyApplication.getInstance().getSharedPreferences("forum_prefs", 0).edit().putInt("uid", 0).commit();
        h.contentView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(posted.isEmpty());
    }
}

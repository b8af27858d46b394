/*
 * Checks what RewardVideoActivity reports when it is started with a sign_type and a wap_tag. Each
 * outcome is seen as a RewardResultEvent on the app's event bus, collected by this object between
 * the @Before registration and the @After unregistration. On the success path the activity
 * finishes by itself and reports code 1. Each failure path shows a MessageDialog with its own
 * detail text; confirming it finishes the activity and reports code 2.
 */
package com.cylalin.forum.activity.advertisement;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lib.common.app.dialog.MessageDialog;
import lib.common.app.event.ad.RewardResultEvent;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    private final List<RewardResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(RewardResultEvent event) {
        events.add(event);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
    }

    private ActivityController<RewardVideoActivity> open(int signType) {
        // The wap_tag is derived from signType, so sign_type 3 carries "tag-3", and every event
        // can be matched to the screen that sent it.
        Intent intent = new Intent().putExtra("sign_type", signType).putExtra("wap_tag", "tag-" + signType);
        return Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
    }

    @Test
    public void playedAdFinishesAndReportsTheNonce() throws Exception {
        ActivityController<RewardVideoActivity> controller = open(1);
        // The activity finishes without any tap. Events are counted only after destroy(), so
        // anything posted during teardown is included in the single event expected.
        TestSupport.waitFor(() -> controller.get().isFinishing());
        controller.destroy();
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getCode());
        assertEquals("tag-1", events.get(0).getWap_tag());
        // The reported nonce must be one the server actually handed out.
        assertTrue(TestSupport.server().issuedNonce(events.get(0).getNonce()));
    }

    /** Opens the screen for signType, checks its failure dialog, confirms it and returns the event. */
    private RewardResultEvent failure(int signType, String detail) throws Exception {
        // Cleared because this helper runs several times in one test, and each call expects
        // exactly one event.
        events.clear();
        // Remembers the latest dialog from any earlier call, so the wait ends only on a new dialog
        // that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<RewardVideoActivity> controller = open(signType);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The expected text is the fixed message followed by the failure detail in parentheses.
        assertEquals("未找到合适视频资源，请稍后再试哦(" + detail + ")",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.getConfirmButton().performClick();
        // Confirming finishes the activity at once, so no wait is needed here.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getCode());
        assertEquals("tag-" + signType, events.get(0).getWap_tag());
        return events.get(0);
    }

    @Test
    public void eachFailureShowsItsOwnTextAndReportsCodeTwo() throws Exception {
        assertNull(failure(9, "广告数据为空").getNonce()); // no ad for the type
        assertNull(failure(3, "广告数据解析失败").getNonce()); // ad data is not an ad entity
        assertNull(failure(0, "1激励视频类型错误").getNonce()); // ret 1: ret and text joined
        // the ad SDK has no id to play: the server's nonce is still reported
        assertTrue(TestSupport.server().issuedNonce(failure(4, "no ad id").getNonce()));
    }
}

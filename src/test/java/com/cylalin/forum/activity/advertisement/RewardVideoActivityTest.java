package com.cylalin.forum.activity.advertisement;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    private ActivityController<RewardVideoActivity> open(int signType, String wapTag) {
        Intent intent = new Intent().putExtra("sign_type", signType).putExtra("wap_tag", wapTag);
        return Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
    }

    @Test
    public void playedAdFinishesAndReportsTheNonce() throws Exception {
        ActivityController<RewardVideoActivity> controller = open(1, "page-7");
        TestSupport.waitFor(() -> controller.get().isFinishing());
        controller.destroy();
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getCode());
        assertEquals("page-7", events.get(0).getWap_tag());
        assertTrue(TestSupport.server().issuedNonce(events.get(0).getNonce()));
    }

    /** Opens the screen for signType, waits for its failure dialog, confirms it and returns the event. */
    private RewardResultEvent failure(int signType, String dialogText, String pageText) throws Exception {
        events.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<RewardVideoActivity> controller = open(signType, "tag-" + signType);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialogText, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(hasText(controller.get().getWindow().getDecorView(), pageText));
        dialog.getConfirmButton().performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getCode());
        assertEquals("tag-" + signType, events.get(0).getWap_tag());
        return events.get(0);
    }

    @Test
    public void eachFailureShowsItsOwnTextAndReportsCodeTwo() throws Exception {
        // no ad configured for the type
        assertNull(failure(9, "未找到合适视频资源，请稍后再试哦(广告数据为空)", "接口请求失败\n(广告数据为空)").getNonce());
        // the ad's data is not an ad entity
        assertNull(failure(3, "未找到合适视频资源，请稍后再试哦(广告数据解析失败)", "接口请求失败\n(广告数据解析失败)").getNonce());
        // the ad SDK has no id to play: the server's nonce is still reported
        String nonce = failure(4, "未找到合适视频资源，请稍后再试哦(no ad id)", "暂无合适的视频资源,请稍后再试\n(no ad id)").getNonce();
        assertTrue(TestSupport.server().issuedNonce(nonce));
        // the server refuses the type: ret and text joined
        assertNull(failure(0, "未找到合适视频资源，请稍后再试哦(1激励视频类型错误)", "接口请求失败\n(1激励视频类型错误)").getNonce());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

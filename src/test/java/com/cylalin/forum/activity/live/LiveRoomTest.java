/*
 * Feeds live-room messages to StartLiveActivity through LiveMessageHandler.INSTANCE, either over a
 * real WebSocket to the test server or by calling dispatchMessage directly. It then reads the
 * room's views and its barrage and leaderboard adapters. gift() builds messages whose ext.type is
 * "-2"; the status messages use "-3". The activity is never passed to the handler by the test, yet
 * the handler's messages reach it.
 */
package com.cylalin.forum.activity.live;

import android.content.Intent;
import android.widget.TextView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.audio.LiveMessageHandler;
import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly set-up room
     * before its first message.
     */
    private final StartLiveActivity a = Robolectric.buildActivity(StartLiveActivity.class).setup().get();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    private static String gift(int id, int uid) {
        // The sender's username is "u" plus the uid, the count is 3, and there is one level tag,
        // LV5; callers choose the gift id and the sender uid.
        return "{\"ext\":{\"type\":\"-2\",\"data\":{\"id\":" + id + ",\"send_hint\":\"送出玫瑰\",\"num\":\"3\",\"cover\":\"http://127.0.0.1/g.png\","
                + "\"send_user\":{\"uid\":" + uid + ",\"username\":\"u" + uid + "\",\"tags\":{\"groups\":[{\"text\":\"LV5\"}]}}}}}";
    }

    private static void dispatch(String msg) {
        LiveMessageHandler.INSTANCE.dispatchMessage(msg);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void socketMessagesReachTheRoom() throws Exception {
        boolean[] open = {false};
        // The listener flips the open flag and passes every text frame it receives to dispatch.
        WebSocket ws = LiveMessageHandler.INSTANCE.createWebSocket(TestSupport.server().wsUrl(), new WebSocketListener() {
            public void onOpen(WebSocket s, Response r) {
                open[0] = true;
            }

            public void onMessage(WebSocket s, String text) {
                dispatch(text);
            }
        });
        TestSupport.waitFor(() -> open[0]);
        ws.send(gift(41, 5));
        ws.send("{\"ext\":{\"type\":\"-3\",\"data\":{\"status\":1,\"hot\":\"88\",\"like_num\":\"12\",\"introduce\":\"今晚上新\",\"product_num\":\"4\"}}}");
        // Frames are handled in order, so once the look counter set by the status frame shows
        // text, the gift sent before it has been handled too.
        TestSupport.waitFor(() -> text(R.id.tv_look_top_startlive_processing).length() > 0);
        ws.close(1000, null);

        TextView row = a.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rv_chat_bottom_startlive_processing)
                .getChildAt(0).findViewById(R.id.tv_item_live_barrage);
        assertEquals(" LV5  u5：送出玫瑰  x3", row.getText().toString());
        assertEquals(1, a.getLeaderboardAdapter().getItemCount());
        assertEquals("送出玫瑰x3", text(R.id.tv_gift_gift_display) + text(R.id.tv_num_gift_display));
        // hot 88 and like_num 12 show as sent; the online and look counters read 0 because the
        // message carried no values for them.
        assertEquals("88 0在线 12点赞 0观看", text(R.id.tv_leaderboard_top_startlive_processing) + " " + text(R.id.tv_line_top_startlive_processing)
                + " " + text(R.id.tv_like_top_startlive_processing) + " " + text(R.id.tv_look_top_startlive_processing));
        assertEquals("公告：今晚上新", text(R.id.tv_bulletin_bottom_startlive_processing));
        assertEquals("4", text(R.id.tv_goods_num_bottom_startlive_processing));
    }

    @Test
    public void giftRepeatWindowAndOneRowPerSender() {
        // Ids 1 to 12 alternate senders: even ids come from uid 5 and odd ids from uid 6, so uid 5
        // sent the last one, id 12.
        for (int id = 1; id <= 12; id++) {
            dispatch(gift(id, id % 2 == 0 ? 5 : 6));
        }
        // Id 2 sent again from a new sender adds no row, so a repeat is detected by gift id alone.
        // Id 1 then adds the thirteenth row, because it has fallen out of the remembered ids while
        // id 2 has not.
        dispatch(gift(2, 7));
        assertEquals(12, a.getBarrageAdapter().getItemCount());
        dispatch(gift(1, 7));
        assertEquals(13, a.getBarrageAdapter().getItemCount());
        // One leaderboard row per sender, ordered by latest gift: uid 7 sent last, then uid 5 (id
        // 12), then uid 6 (id 11).
        assertEquals("[7, 5, 6]", a.getLeaderboardAdapter().getUserList().stream().map(u -> u.getUid()).collect(java.util.stream.Collectors.toList()).toString());
        // Drains the UI work the gifts posted to the main looper before the test ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void status2ClosesTheLiveOnce() {
        dispatch("{\"ext\":{\"type\":\"-3\",\"data\":{\"status\":2}}}");
        assertTrue(a.isLiveClosed() && a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveLookFinishActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes the assertion fail when by_user is missing, not just when it
        // is true.
        assertFalse(next.getBooleanExtra("by_user", true));
        dispatch("{\"ext\":{\"type\":\"-3\",\"data\":{\"status\":2}}}");
        // A second status-2 message starts nothing, so the room closes only once.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

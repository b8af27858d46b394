/*
 * Robolectric tests that drive the live-stream controls through their public entry points: the
 * facade functions over LivePusherManager's pusher, the bottom menu and music dialogs, the two
 * player managers, AudioPlayer and two adapters. Each test gets a freshly built
 * LiveLookFinishActivity as host and records callbacks in got, whose full contents some assertions
 * compare. TestSupport.server() runs once before the class, so every test shares it.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.*;
import com.aliyun.player.source.UrlSource;
import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.activity.adapter.BottomAddGoodsAdapter;
import com.cylalin.forum.activity.adapter.LiveBarrageAdapter;
import com.cylalin.forum.activity.live.LiveLookFinishActivity;
import com.cylalin.forum.entity.live.LiveBarrageEntity;
import com.cylalin.forum.entity.live.LiveGoodsEntity;
import com.cylalin.forum.wedgit.dialog.live.*;
import com.cylalin.forum.wedgit.playvideo.AliyunRenderView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import app.live.LivePusher;
import app.live.LivePusherManager;
import kotlin.Unit;

import static app.audio.LiveStreamFacadeKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {
    /**
     * Built anew for each test, so every case has its own set-up activity to host dialogs and
     * views.
     */
    private final Activity a = Robolectric.buildActivity(LiveLookFinishActivity.class).setup().get();
    /**
     * Assertions compare this list in full, so an extra or missing callback fails them.
     */
    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void facadeReadsBackThroughThePusher() {
        LivePusher p = LivePusherManager.getPusher();
        // A push address is accepted, after which every status read through the facade reports a
        // live, connected stream with status 1.
        assertTrue(checkPublishUrl("rtmp://push.example.com/live/7"));
        assertTrue(isPushing() && isLive() && isStreaming() && isConnected() && getStreamStatus() == 1);
        // Stopping is expected to clear both the pushing and the connected flags read back through
        // the facade.
        stopStreaming();
        assertFalse(isPushing() || isConnected());
        setZoomLevel(3);
        setBeautyEnabled(true);
        setAudioEnabled(false);
        // Each setter is checked on the pusher itself: zoom 3, beauty on, and disabled audio
        // showing as muted.
        assertTrue(p.getZoom() == 3 && p.isBeautyEnabled() && p.isMuted());
        startPreview();
        assertTrue(isCameraOpen());
        releaseCamera();
        assertFalse(isCameraReady());
    }

    @Test
    public void menuDialogRows() {
        BottomMenuDialog d = new BottomMenuDialog(a);
        // The filter row sets beauty to the opposite of the current filter state, and every row
        // click is also logged in got.
        d.setOnMenuClickListener(id -> {
            if (id == R.id.ll_filter_camera_bottom_menu) setBeautyEnabled(!isFilterEnabled());
            // A Kotlin function type needs a Unit result; ArrayList.add always returns true, so
            // this always yields Unit.INSTANCE.
            return got.add(id) ? Unit.INSTANCE : null;
        });
        TextView voice = d.findViewById(R.id.tv_voice_camera_bottom_menu);
        checkPublishUrl("rtmp://push.example.com/live/7");
        // The voice row's text colour is expected to be #222222 while a stream is pushing and
        // #F93952 after stopStreaming.
        d.findViewById(R.id.ll_voice_camera_bottom_menu).performClick();
        assertEquals(Color.parseColor("#222222"), voice.getCurrentTextColor());
        stopStreaming();
        d.findViewById(R.id.ll_voice_camera_bottom_menu).performClick();
        assertEquals(Color.parseColor("#F93952"), voice.getCurrentTextColor());
        d.findViewById(R.id.ll_mirror_live_camera_bottom_menu).performClick();
        // With liveCamera unset, the mirror click only shows this toast; only one of the two
        // mirror clicks reaches the listener, as the got check shows.
        assertEquals("后置摄像头暂未开放镜像功能", ShadowToast.getTextOfLatestToast());
        // commit writes synchronously, so the dialog sees liveCamera 1 on the very next click.
        a.getSharedPreferences("forum_prefs", Context.MODE_PRIVATE).edit().putInt("liveCamera", 1).commit();
        d.findViewById(R.id.ll_mirror_live_camera_bottom_menu).performClick();
        assertEquals(Arrays.asList(R.id.ll_voice_camera_bottom_menu, R.id.ll_voice_camera_bottom_menu, R.id.ll_mirror_live_camera_bottom_menu), got);
        // Beauty starts off here, and the two filter clicks are expected to show #F93952 and then
        // #222222.
        setBeautyEnabled(false);
        TextView filter = d.findViewById(R.id.tv_filter_camera_bottom_menu);
        d.findViewById(R.id.ll_filter_camera_bottom_menu).performClick();
        assertEquals(Color.parseColor("#F93952"), filter.getCurrentTextColor());
        d.findViewById(R.id.ll_filter_camera_bottom_menu).performClick();
        assertEquals(Color.parseColor("#222222"), filter.getCurrentTextColor());
    }

    @Test
    public void musicDialogSeekBars() {
        BottomMusicDialog d = new BottomMusicDialog(a);
        // The callback records type:progress/max as one string, so the single expected entry
        // spells out all three values.
        d.setProgressChange((type, pro, max) -> got.add(type + ":" + pro + "/" + max) ? Unit.INSTANCE : null);
        // Sets the music bar to 150 of 200. Ending a touch is expected to report exactly that
        // pair, tagged with the bar's id.
        d.setMusicProgress(150, 200);
        SeekBar m = d.findViewById(R.id.seekBarM_dialog_live_bottom_music);
        // The shadow returns the listener the dialog installed, so the stop-touch callback runs
        // without a real gesture.
        shadowOf(m).getOnSeekBarChangeListener().onStopTrackingTouch(m);
        assertEquals(Arrays.asList(R.id.seekBarM_dialog_live_bottom_music + ":150/200"), got);
    }

    @Test
    public void playersFollowThePlayerStates() {
        ProgressBar bar = new ProgressBar(a);
        LivePlayerManager m = LivePlayerManager.INSTANCE;
        // The singleton manager keeps the player it creates, so later calls on m act on p and on
        // the loading bar.
        AliLiveShiftPlayer p = m.createPlayer(a, IPlayer.ScaleMode.SCALE_ASPECT_FIT, bar);
        m.playUrl("rtmp://pull.example.com/live/7");
        // Once playback starts, the loading bar passed at creation is expected to be hidden.
        assertTrue(p.getState() == IPlayer.started && bar.getVisibility() == View.GONE);
        m.pauseForBackground();
        assertEquals(IPlayer.paused, p.getState());
        // Backgrounding pauses the player, and restart(true) brings it back to started.
        m.restart(true);
        assertEquals(IPlayer.started, p.getState());

        AliyunRenderView v = new AliyunRenderView(a);
        LivePlayerManager2 m2 = LivePlayerManager2.INSTANCE;
        // The second manager plays into an AliyunRenderView, and its paused state is read through
        // the view's own player.
        m2.init(a, v, IPlayer.ScaleMode.SCALE_TO_FILL, true);
        UrlSource src = new UrlSource();
        src.setUrl("http://127.0.0.1/v.mp4");
        m2.startPlayback(src);
        m2.pausePlayback();
        assertEquals(IPlayer.paused, v.getPlayer().getState());
    }

    @Test
    public void audioPlayerPlaysSwitchesTracksAndReloadsAfterStop() {
        // Calls in the wrong state throw, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Registers both files with the MediaPlayer shadow; 5000 and 7000 are the durations
        // getDuration must report, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/bgm.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/next.mp3"), new ShadowMediaPlayer.MediaInfo(7000, 0));
        AudioPlayer ap = AudioPlayer.INSTANCE;
        ap.loadAudio("/sdcard/bgm.mp3");
        // Idling the main looper lets any preparation posted there finish before start, which
        // would throw under ASSERT if called in the wrong state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ap.start();
        assertTrue(ap.isPlaying() && ap.getDuration() == 5000);
        // Loading a second file over a playing one must switch cleanly, as the new 7000 duration
        // shows.
        ap.loadAudio("/sdcard/next.mp3");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ap.start();
        assertTrue(ap.isPlaying() && ap.getDuration() == 7000);
        ap.stop();
        assertFalse(ap.isPlaying());
        // After stop, reloading must not throw under ASSERT; the test passes if this call returns.
        ap.loadAudio("/sdcard/bgm.mp3");
    }

    @Test
    public void barrageAppendsToAnAdapterWithNoList() {
        // The adapter is built without a list, yet appending one barrage entry must still give one
        // row.
        LiveBarrageAdapter adapter = new LiveBarrageAdapter(a);
        adapter.appendData(Arrays.asList(new LiveBarrageEntity(1, "7", null, "u5", "hi", null, null)));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void formatSecondsTakesSeconds() {
        // 3661 s is 1 h 1 min 1 s, so the input is seconds, not milliseconds, and hours appear in
        // the output.
        assertEquals("01:01:01", TimerUtilsKt.formatSeconds(3661));
    }

    /**
     * Builds a goods entity whose data carries the id, the product url and a fixed cover address.
     */
    private static LiveGoodsEntity goods(int id, String url) {
        LiveGoodsEntity g = new LiveGoodsEntity();
        LiveGoodsEntity.DataBean d = new LiveGoodsEntity.DataBean();
        d.setId(id);
        d.setUrl(url);
        d.setCover("http://127.0.0.1/c.png");
        g.setData(d);
        return g;
    }

    @Test
    public void addGoodsRows() {
        BottomAddGoodsAdapter ad = new BottomAddGoodsAdapter(a);
        // Rows are a null entry, one with an empty url and one with a real url. The three row
        // clicks are expected to log only add1 and the real url, in that order.
        ad.setData(Arrays.asList(null, goods(9, ""), goods(10, "http://127.0.0.1/p/10")));
        ad.setOnDeleteListener(new BottomAddGoodsAdapter.GoodsActionListener() {
            public void onDelete(int id, int position) { got.add("del" + id + "@" + position); }
            public void onAdd(int id) { got.add("add" + id); }
            public void onOpen(String url) { got.add(url); }
        });
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each row is created and bound by hand against a throwaway FrameLayout parent, with
            // no RecyclerView involved.
            RecyclerView.ViewHolder h = ad.onCreateViewHolder(new FrameLayout(a), 0);
            ad.onBindViewHolder(h, i);
            rows.add(h.itemView);
            h.itemView.performClick();
        }
        rows.get(1).findViewById(R.id.iv_delete_item_bootom_goods).performClick();
        // Deleting from row 1 is expected to report that row's goods id 9 and position 1, after
        // the two row-click entries.
        assertEquals(Arrays.asList("add1", "http://127.0.0.1/p/10", "del9@1"), got);
        // The last row's divider is expected to be hidden.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.line_item_bootom_goods).getVisibility());
    }
}

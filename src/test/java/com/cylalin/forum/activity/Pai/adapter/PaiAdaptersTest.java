/*
 * Exercises three Pai adapters: PaiReplyAdapter showing one reply in a host list,
 * PaiPublish_PhotoAdapter_new on PaiPublishActivity's photo grid, and PaiSubscribePageAdapter
 * inside a ViewPager. The test object subscribes to the app's event bus and collects every event
 * in posted, so taps are checked by what they post; the @After hook unregisters it. The signed-in
 * user is chosen by writing a uid into the forum_prefs preferences. The photo tests depend on two
 * lists staying in step: MyApplication's static selected-image list and the adapter's path list,
 * which also holds the trailing "add" tile.
 */
package com.cylalin.forum.activity.Pai.adapter;

import android.content.*;
import android.graphics.Color;
import android.os.*;
import android.view.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.cylalin.forum.*;
import com.cylalin.forum.activity.LoginActivity;
import com.cylalin.forum.activity.Pai.PaiPublishActivity;
import com.cylalin.forum.activity.photo.SeeSelectedPhotoActivity;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity.ExtEntity.Tabs;
import com.cylalin.forum.entity.pai.newpai.PaiReplyEntity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import app.event.PaiReplyDeleteHelper;
import app.event.pai.PaiReplyEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaiAdaptersTest {
    /**
     * Events in delivery order, cleared only by a new test instance; tests index into it, so the
     * first tap's event is at 0.
     */
    private final List<Object> posted = new ArrayList<>();
    private AppCompatActivity activity;
    private RecyclerView grid;
    private List<String> paths;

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

    private void signIn(int uid) {
        // commit() writes synchronously, so the adapter reads the new uid when it binds or handles
        // a tap. uid 0 is used later as signed out: a tap then opens LoginActivity.
        MyApplication.getInstance().getSharedPreferences("forum_prefs", 0).edit().putInt("uid", uid).commit();
    }

    /** Shows the reply (as the server sends it) in a list, with user uid signed in. */
    private PaiReplyAdapter.ReplyViewHolder show(String json, int uid) throws Exception {
        signIn(uid);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The last argument, 12, comes back as the forum id of the posted PaiReplyEvent in the
        // first test.
        list.setAdapter(new PaiReplyAdapter(activity, activity.getSupportFragmentManager(), JSON.parseObject(json, PaiReplyEntity.class), 0, 12));
        activity.setContentView(list);
        // Registered after the list is set up, so only events caused by the test's own taps and
        // dialogs are collected.
        MyApplication.getBus().register(this);
        // Waits for layout to create the single reply row, so the holder for position 0 exists
        // when it is looked up.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        return (PaiReplyAdapter.ReplyViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void ownGiftReplyBindsTapsAndDeletesOnTheServer() throws Exception {
        // fastjson accepts this lenient JSON with unquoted keys and single quotes. The reply is
        // uid 7's own (7 is signed in), it has a gift object, and its two tags give levelView two
        // children.
        PaiReplyAdapter.ReplyViewHolder h = show("{id:501,type:3,content:'回复501',gift:{},to_user:{username:'小八'},"
                + "user:{uid:7,username:'u7',gender:1,tags:['Lv.3','版主']}}", 7);
        assertEquals(2, h.levelView.getChildCount());
        assertEquals(View.VISIBLE, h.giftView.getVisibility());
        assertEquals(Color.parseColor("#FF7A7A"), h.contentView.getCurrentTextColor());
        // The content is prefixed with the to_user's username and a colon.
        assertEquals("回复小八:回复501", h.contentView.getText().toString());

        h.replyLayout.performClick();
        PaiReplyEvent e = (PaiReplyEvent) posted.get(0);
        assertEquals(Arrays.asList(501, 12, "u7"), Arrays.asList(e.getReplyId(), e.getForumId(), e.getUserName()));
        h.contentView.performLongClick();
        // On the user's own reply, the tv_report action deletes instead of reporting. The wait
        // ends when the server round trip posts the delete event as the second entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        TestSupport.waitFor(() -> posted.size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(501, ((PaiReplyDeleteHelper.Event) posted.get(1)).getReplyId());
    }

    @Test
    public void anotherUsersReplyIsCopiedReportedAndSignedOutTapOpensLogin() throws Exception {
        // uid 8 wrote the reply while 9 is signed in, so it belongs to another user; with no tags,
        // the level view is gone.
        PaiReplyAdapter.ReplyViewHolder h = show("{id:502,type:1,content:'回复502',user:{uid:8,gender:5}}", 9);
        assertEquals(View.GONE, h.levelView.getVisibility());
        assertEquals(View.VISIBLE, h.rewardIcon.getVisibility());
        assertEquals(Color.parseColor("#444444"), h.contentView.getCurrentTextColor());

        h.replyLayout.performLongClick();
        // With no to_user, the copied text is the raw content with no prefix.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("回复502", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        h.replyLayout.performLongClick();
        // On someone else's reply, the same tv_report action reports; it posts nothing, so the
        // wait watches for the toast instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        signIn(0);
        h.contentView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing was posted in the whole test: copy, report and the signed-out tap all act
        // without bus events.
        assertTrue(posted.isEmpty());
    }

    /** PaiPublishActivity with photos a and b selected. */
    private void openPublish() throws Exception {
        // The selected-image list is static, so it is reset before every open. Two photos plus the
        // add tile make the three grid children waited for below.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(Arrays.asList("/a.jpg", "/b.jpg"));
        activity = Robolectric.buildActivity(PaiPublishActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv_photo);
        // Later steps both edit paths and expect the adapter's changes to show in it.
        paths = PaiPublish_PhotoAdapter_new.getPhotoPaths((PaiPublish_PhotoAdapter_new) grid.getAdapter());
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
    }

    private PaiPublish_PhotoAdapter_new.PhotoViewHolder tile(int position) {
        return (PaiPublish_PhotoAdapter_new.PhotoViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private void idle(int ms) {
        // idleFor advances the shadow clock, so delayed posts such as long-press timeouts and
        // animations run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void addTileOpensPickerPhotoOpensViewerDeleteRemovesFromBothLists() throws Exception {
        openPublish();
        // The add tile's image controller names a resource id, and the next line checks that this
        // id is the icon_photo_add drawable.
        assertTrue(tile(2).addView.getController().toString().contains("res://com.cylalin.forum/2131558779"));
        assertEquals("icon_photo_add", activity.getResources().getResourceEntryName(2131558779));
        tile(2).itemView.performClick();
        // The default of true makes the assertion fail when the extra is missing as well as when
        // it is true.
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra("show_video", true));
        tile(1).itemView.performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(520, viewer.requestCode);
        assertEquals(SeeSelectedPhotoActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(1, viewer.intent.getIntExtra("position", -1));

        tile(0).deleteView.performClick();
        // Advancing 500 ms lets the removal play out before waiting for the grid to shrink to one
        // photo plus the add tile.
        idle(500);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("/b.jpg"), MyApplication.getmSeletedImg());
        assertEquals(Arrays.asList("/b.jpg", "add"), paths);
    }

    @Test
    public void addTileKeptOnceAndDroppedAtTen() throws Exception {
        openPublish();
        // The add tile is removed by hand; two ensureAddButton calls then must leave exactly one
        // "add", at the end.
        paths.remove("add");
        PaiPublish_PhotoAdapter_new adapter = (PaiPublish_PhotoAdapter_new) grid.getAdapter();
        adapter.ensureAddButton();
        adapter.ensureAddButton();
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", "add"), paths);
        // Seven more entries give ten with "add" at the end. ensureAddButton then drops the tile,
        // leaving nine photos and no "add".
        paths.addAll(0, Arrays.asList("3", "4", "5", "6", "7", "8", "9"));
        adapter.ensureAddButton();
        assertEquals(9, paths.size());
        assertFalse(paths.contains("add"));
    }

    /** Long-presses tile from and drags it just past the centre of tile to. */
    private void drag(int from, int to) {
        View a = tile(from).itemView, b = tile(to).itemView;
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        // The target is 10 px past the centre of the destination tile in the direction of travel,
        // using the sign of the x difference. y stays at the source's centre, so only horizontal
        // drags within one row are produced.
        float tx = b.getX() + b.getWidth() / 2f + Math.signum(b.getX() - a.getX()) * 10;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 700 ms, longer than the platform's default long-press timeout, lets the long
        // press start the drag before any move.
        idle(700);
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves from the source centre to the target; downTime and
            // eventTime both stay at t.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 5, y, 0));
            idle(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, tx, y, 0));
        // Lets the drop settle, so the next drag reads tile positions after the swap.
        idle(500);
    }

    @Test
    public void dragSwapsPhotosInBothListsButNeverTheAddTile() throws Exception {
        openPublish();
        // Trace: drag(0, 1) swaps a and b to give [/b, /a, add]. drag(1, 2) tries to move a onto
        // the add tile and drag(2, 0) tries to move the add tile itself; both leave the order
        // unchanged.
        drag(0, 1);
        drag(1, 2);
        drag(2, 0);
        assertEquals(Arrays.asList("/b.jpg", "/a.jpg", "add"), paths);
        assertEquals(Arrays.asList("/b.jpg", "/a.jpg"), MyApplication.getmSeletedImg());
    }

    @Test
    public void subscribeTabsGetOnePageEachTitledByTheTab() throws Exception {
        ArrayList<Tabs> tabs = new ArrayList<>(JSON.parseArray("[{tab_id:40,tab_name:'关注'},{tab_id:41,tab_name:'同城'},"
                + "{tab_id:42,tab_name:'热门'},{tab_id:43,tab_name:'最新'}]", Tabs.class));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        PaiSubscribePageAdapter adapter = new PaiSubscribePageAdapter(activity.getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        assertEquals(4, adapter.getCount());
        assertEquals("热门", adapter.getPageTitle(2));
        // Jumping straight to the last page; with ViewPager's default offscreen limit of one,
        // pages 3 and its neighbour 2 are the ones whose fragments the manager then holds,
        // identified by each fragment's tab_id argument.
        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        Set<Integer> shown = new HashSet<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown.add(f.getArguments().getInt("tab_id"));
        }
        assertEquals(Set.of(42, 43), shown);
    }
}

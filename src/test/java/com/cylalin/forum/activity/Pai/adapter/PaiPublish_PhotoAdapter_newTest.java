package com.cylalin.forum.activity.Pai.adapter;

import android.os.*;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.*;
import com.cylalin.forum.activity.Pai.PaiPublishActivity;
import com.cylalin.forum.activity.photo.SeeSelectedPhotoActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaiPublish_PhotoAdapter_newTest {
    private PaiPublishActivity activity;
    private RecyclerView grid;
    private List<String> paths;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void open() throws Exception {
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(Arrays.asList("/a.jpg", "/b.jpg"));
        activity = Robolectric.buildActivity(PaiPublishActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv_photo);
        paths = PaiPublish_PhotoAdapter_new.getPhotoPaths((PaiPublish_PhotoAdapter_new) grid.getAdapter());
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
    }

    private PaiPublish_PhotoAdapter_new.PhotoViewHolder tile(int position) {
        return (PaiPublish_PhotoAdapter_new.PhotoViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void addTileOpensPickerPhotoOpensViewerDeleteRemovesFromBothLists() throws Exception {
        PaiPublish_PhotoAdapter_new.PhotoViewHolder add = tile(2);
        assertTrue(add.addView.getController().toString().contains("res://com.cylalin.forum/2131558779"));
        assertEquals("icon_photo_add", activity.getResources().getResourceEntryName(2131558779));

        add.itemView.performClick();
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra("show_video", true));
        tile(1).itemView.performClick();
        IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(520, viewer.requestCode);
        assertEquals(SeeSelectedPhotoActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(1, viewer.intent.getIntExtra("position", -1));

        tile(0).deleteView.performClick();
        idle(500);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("/b.jpg"), MyApplication.getmSeletedImg());
        assertEquals(Arrays.asList("/b.jpg", "add"), paths);
    }

    @Test
    public void addTileKeptOnceAndDroppedAtTen() {
        paths.remove("add");
        PaiPublish_PhotoAdapter_new adapter = (PaiPublish_PhotoAdapter_new) grid.getAdapter();
        adapter.ensureAddButton();
        adapter.ensureAddButton();
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", "add"), paths);
        paths.addAll(0, Arrays.asList("3", "4", "5", "6", "7", "8", "9"));
        adapter.ensureAddButton();
        assertEquals(9, paths.size());
        assertFalse(paths.contains("add"));
    }

    /** Long-presses the tile at from and drags it just past the centre of the tile at to. */
    private void drag(int from, int to) {
        View a = tile(from).itemView, b = tile(to).itemView;
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        float tx = b.getX() + b.getWidth() / 2f + Math.signum(b.getX() - a.getX()) * 10;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(700);
        for (int i = 1; i <= 5; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 5, y, 0));
            idle(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, y, 0));
        idle(500);
    }

    @Test
    public void dragSwapsPhotosInBothListsButNeverTheAddTile() {
        drag(0, 1);
        drag(1, 2);
        drag(2, 0);
        assertEquals(Arrays.asList("/b.jpg", "/a.jpg", "add"), paths);
        assertEquals(Arrays.asList("/b.jpg", "/a.jpg"), MyApplication.getmSeletedImg());
    }
}

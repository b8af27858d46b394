/*
 * Exercises ShareDialog, built through its Builder on a plain Robolectric activity. The tests
 * check which item names each mode lists, how taps reach a recording ShareCallback, and how the ad
 * slot is fed from BaseSettingUtils. Row contents are read by asking each RecyclerView's adapter
 * to create and bind a holder for every position, rather than by laying the list out. A tap clicks
 * that holder's view and then waits for the dialog to close.
 */
package app.share.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.CusShareEntity;
import com.cylalin.forum.entity.QfAdEntity;
import com.cylalin.forum.entity.webview.LocalShareEntity;
import com.cylalin.forum.entity.webview.ShareEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.share.callback.ShareCallback;
import app.util.BaseSettingUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Field initialisers run for each test instance, so every test gets a fresh activity and an
     * empty call log.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    /** A ShareCallback that records "method(args)". */
    private ShareCallback recorder() {
        // Each call is logged as the method name, followed by Arrays.toString of its arguments
        // when there are any (for example onShareResult[1]). The handler returns add's boolean,
        // which void methods ignore.
        return (ShareCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ShareCallback.class},
                (proxy, m, args) -> calls.add(m.getName() + (args == null ? "" : Arrays.toString(args))));
    }

    /** The item views of one of the dialog's rows, as its adapter binds them. */
    private static List<View> items(ShareDialog dialog, int rowId) {
        RecyclerView row = dialog.findViewById(rowId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = row.getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a newly created holder of view type 0, bound to that position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, 0);
            adapter.bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        return views;
    }

    private static List<String> names(ShareDialog dialog, int rowId) {
        List<String> names = new ArrayList<>();
        // Every item view is expected to be a TextView showing the item's name.
        items(dialog, rowId).forEach(v -> names.add(((TextView) v).getText().toString()));
        return names;
    }

    private static void tap(ShareDialog dialog, int rowId, String name) throws InterruptedException {
        // If the label is absent, indexOf gives -1 and get throws.
        items(dialog, rowId).get(names(dialog, rowId).indexOf(name)).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void builderModesBuildTheirItemLists() {
        // Mode 0 with manage and edit gives this fixed list, including one entry with an empty
        // name.
        ShareDialog custom = new ShareDialog.Builder(activity, 0).withHasManage(true).withHasEdit(true).build();
        assertEquals(Arrays.asList("管理操作", "编辑", "收藏", "只看楼主", "跳页", "举报", "", "复制", "刷新"),
                names(custom, R.id.forum_recyclerView));
        // In mode 1 the flags choose the items; edit is requested yet is not listed, while copy
        // appears without a flag.
        ShareDialog byFlags = new ShareDialog.Builder(activity, 1).withHasEdit(true).withHasCollect(true)
                .withHasReport(true).withHasRefresh(true).build();
        assertEquals(Arrays.asList("收藏", "举报", "复制", "刷新"), names(byFlags, R.id.forum_recyclerView));
    }

    @Test
    public void tapsReachTheShareCallbackAndCloseTheDialog() throws Exception {
        WebView web = new WebView(activity);
        // Two given items, of which only the poster item names the script run on the bound
        // WebView.
        List<CusShareEntity> given = new ArrayList<>(Arrays.asList(new CusShareEntity("copy", "复制", null, null),
                new CusShareEntity("poster", "生成海报", null, "makePoster")));
        ShareDialog dialog = new ShareDialog.Builder(activity, 8).withShareItems(given).build();
        dialog.setCallBack(recorder());
        dialog.bindWebView(web);
        ShareEntity share = new ShareEntity();
        LocalShareEntity page = new LocalShareEntity("https://www.example.com/t/1?from=app", "一起来");

        // The third argument is null in every call here.
        dialog.showShareDialog(share, page, null);
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.forum_recyclerView, "复制");
        assertEquals(Collections.singletonList("onCopyLinkSuccess"), calls);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copying puts the page URL on the clipboard.
        assertEquals(page.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no WeChat client on the device
        dialog.showShareDialog(share, page, null);
        // The WeChat entry sits in the share row, not the forum row.
        tap(dialog, R.id.share_recyclerView, "微信");
        assertEquals("onWechatError", calls.get(1));

        dialog.showShareDialog(share, page, null);
        tap(dialog, R.id.forum_recyclerView, "生成海报");
        // The poster item reports result 1 and evaluates makePoster() on the bound WebView.
        assertEquals("onShareResult[1]", calls.get(2));
        assertEquals("makePoster()", shadowOf(web).getLastEvaluatedJavascript());

        // Once the activity is finishing, showShareDialog no longer shows the dialog.
        activity.finish();
        dialog.showShareDialog(share, page, null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adSlotShowsTheFirstAdAndOpensItsLink() {
        // With no ads set, the slot is hidden.
        FrameLayout slot = new ShareDialog.Builder(activity, 1).build().findViewById(R.id.fl_container);
        assertEquals(View.GONE, slot.getVisibility());

        QfAdEntity ad = new QfAdEntity();
        ad.setName("本地家政服务");
        ad.setDirect("https://www.example.com/ad/9001");
        // setPages is reset in finally so that the ad does not carry over into later tests.
        BaseSettingUtils.getInstance().setPages(Collections.singletonList(ad));
        try {
            slot = new ShareDialog.Builder(activity, 1).build().findViewById(R.id.fl_container);
        } finally {
            BaseSettingUtils.getInstance().setPages(null);
        }
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("本地家政服务", ((TextView) slot.findViewById(R.id.tv_ad_name)).getText().toString());
        // Clicking the slot's first child opens the ad's direct link, and clicking the ad tag
        // hides the slot.
        slot.getChildAt(0).performClick();
        assertEquals("https://www.example.com/ad/9001", shadowOf(activity).getNextStartedActivity().getDataString());
        slot.findViewById(R.id.smart_ad_tag).performClick();
        assertEquals(View.GONE, slot.getVisibility());
    }
}

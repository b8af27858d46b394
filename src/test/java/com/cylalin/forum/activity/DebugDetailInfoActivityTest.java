/*
 * Reaches each debug detail page the way a user would: it clicks a row on DebugInfoActivity, takes
 * the intent that click recorded and builds DebugDetailInfoActivity from it. It then reads the
 * page's title and the rows its RecyclerView adapter binds. Rows are read by creating and binding
 * view holders directly, so checks do not depend on which rows were laid out. The location tests
 * cover both outcomes: a granted run, where a last-known GPS fix set in the shadow LocationManager
 * is shown and can be copied, and a refused run through AndPermission's BridgeActivity.
 */
package com.cylalin.forum.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The debug rows open the detail pages, each listing its rows. */
@RunWith(RobolectricTestRunner.class)
public class DebugDetailInfoActivityTest {
    /**
     * The refused test compares the requested array to this one exactly, so the order must match
     * the order the location page asks in; the granted test grants the same four.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    /** Taps the row on the launcher screen and starts the page it asks for. */
    private static DebugDetailInfoActivity open(int row) {
        // A fresh launcher is built on every call; setup() brings it to resumed, so its row click
        // listeners are attached before the click.
        DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        debug.findViewById(row).performClick();
        // Robolectric only records started activities, so the recorded intent is replayed into the
        // detail activity and the page receives the same extras the clicked row set.
        Intent intent = shadowOf(debug).getNextStartedActivity();
        return Robolectric.buildActivity(DebugDetailInfoActivity.class, intent).setup().get();
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title_debuginfo_detail)).getText().toString();
    }

    /** The row at i, as the page's own adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(Activity page, int i) {
        RecyclerView list = page.findViewById(R.id.rv_debuginfo_detail);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // View type 0 is used for every row. The holder is created against the list but never
        // attached, so any position can be bound, including rows that would be off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** "name value" for each row. */
    private static List<String> rows(Activity page) {
        List<String> rows = new ArrayList<>();
        // The item count is re-read on each pass; an empty adapter gives an empty list, which the
        // location tests treat as not loaded yet.
        for (int i = 0; i < ((RecyclerView) page.findViewById(R.id.rv_debuginfo_detail)).getAdapter().getItemCount(); i++) {
            View row = row(page, i);
            rows.add(((TextView) row.findViewById(R.id.tv_name_debug_detail)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_value_debug_detail)).getText());
        }
        return rows;
    }

    @Test
    public void basicDeviceAndPushPages() {
        // Set before the pages open, so the device page's manufacturer row and the push page's
        // vendor-support row both reflect it.
        ShadowBuild.setManufacturer("Xiaomi");
        DebugDetailInfoActivity basic = open(R.id.rl_base_debuginfo);
        assertEquals("基础信息", title(basic));
        assertEquals("[内部版本号: 5.3.0, 外部版本号: 5.3.0, 渠道号: official]", rows(basic).toString());

        DebugDetailInfoActivity device = open(R.id.rl_device_debuginfo);
        assertEquals("设备信息", title(device));
        assertEquals("[安卓版本: " + Build.VERSION.SDK_INT + ", 操作系统: Android " + Build.VERSION.RELEASE
                + ", 手机厂商名称: Xiaomi]", rows(device).toString());

        DebugDetailInfoActivity push = open(R.id.rl_push_debuginfo);
        assertEquals("推送信息", title(push));
        assertEquals("[友盟的DeviceToken: , 设备推送开启状态: 关闭 ==>, 设备对厂商推送的支持情况: 支持小米推送]", rows(push).toString());
    }

    @Test
    public void locationPageWithPermissionShowsTheFix() throws Exception {
        // Granted before the page opens; in the refused test nothing is granted and the page asks
        // through BridgeActivity instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands this fix back as the GPS last-known location. Longitude 121.5 and
        // latitude 31.25 appear in the first row, and accuracy 12f appears as radius 12.0.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        DebugDetailInfoActivity page = open(R.id.rl_baidu_lbs_debuginfo);
        // The rows fill in after the location arrives, not during setup, so the check waits until
        // the adapter has any item.
        TestSupport.waitFor(() -> !rows(page).isEmpty());
        assertEquals("百度定位", title(page));
        List<String> rows = rows(page);
        assertEquals("经纬度: 经度Longitude=>121.5\n纬度Latitude=>31.25", rows.get(0));
        // subList(1, 5) takes rows 1 to 4; the address reads null because the fix was built with
        // no address.
        assertEquals("[地址Address null, LocType定位类型、定位错误返回码 61, Radius定位精度 12.0, CoorType经纬度坐标类型: wgs84]",
                rows.subList(1, 5).toString());
        // Tapping the first row copies only its value. Row 0 reads name, colon, value, while the
        // clipboard gets the coordinate text without the name.
        row(page, 0).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("经度Longitude=>121.5\n纬度Latitude=>31.25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void locationPageRefusedShowsNoPermission() throws Exception {
        // AndPermission asks through its own activity; the user refuses there.
        DebugDetailInfoActivity page = open(R.id.rl_baidu_lbs_debuginfo);
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] bridge = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the intent is saved on the same poll
        // that finds it; a second call would give null.
        TestSupport.waitFor(() -> (bridge[0] = shadowOf(page).getNextStartedActivity()) != null);
        BridgeActivity asking = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED for all four. Answering on the bridge with the
        // request code it used sends the refusal back to the waiting page.
        asking.onRequestPermissionsResult(asked.requestCode, ASKED, new int[]{-1, -1, -1, -1});
        TestSupport.waitFor(() -> !rows(page).isEmpty());
        assertEquals("百度定位", title(page));
        assertEquals("[没有定位权限，请先打开定位权限~~ ]", rows(page).toString());
    }
}

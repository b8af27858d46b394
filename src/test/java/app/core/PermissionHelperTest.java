/*
 * Drives PermissionHelper under Robolectric against a DebugInfoActivity host that is built fresh
 * for each test, and reads back what the helper shows and requests. Fine-location permission and
 * its show-rationale flag are set through the shadows, and each dialog is taken from ShadowDialog
 * right after the call that shows it. Buttons are clicked directly, and the main looper is idled
 * wherever the result is posted rather than immediate. TestSupport.server() is started once,
 * before any test in the class.
 */
package app.core;

import android.Manifest;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.activity.DebugInfoActivity;
import com.cylalin.forum.entity.BaiduEntity;
import com.cylalin.forum.wedgit.Custom2btnDialog;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.util.prefs.PreferenceHelper;
import app.share.dialog.PermissionDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PermissionHelper's checks, dialogs and location request. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * Fine location is the only permission whose granted or rationale state these tests set.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private Application app;
    private ActivityController<DebugInfoActivity> host;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it; a test may later tear it down with pause, stop and destroy.
        host = Robolectric.buildActivity(DebugInfoActivity.class).setup();
    }

    /**
     * The view must exist and be a TextView, or the cast or the getText call fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The rationale flag chooses the dialog: true gives a PermissionDialog, and false gives a
     * Custom2btnDialog.
     */
    private void rationale(boolean show) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, show);
    }

    @Test
    public void gpsCheckGrantedRationaleAndConfirm() {
        DebugInfoActivity activity = host.get();
        // When the permission is granted, the check returns true and shows no dialog.
        shadowOf(app).grantPermissions(FINE);
        assertTrue(PermissionHelper.checkGpsPermission(activity));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).denyPermissions(FINE);
        // Denied with rationale: a PermissionDialog explains the need, and its confirm button
        // closes it and requests fine location with LOCATION_REQUEST_CODE.
        rationale(true);
        assertFalse(PermissionHelper.checkGpsPermission(activity));
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionDialog);
        assertEquals("位置共享、附近的人、搜索等需要位置信息", text(explain, R.id.tv_content));
        explain.findViewById(R.id.btn_confirm).performClick();
        assertFalse(explain.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHelper.LOCATION_REQUEST_CODE, asked.requestCode);
        assertArrayEquals(new String[]{FINE}, asked.requestedPermissions);

        // Denied without rationale: a two-button dialog appears instead, and confirming it
        // requests the permission with the caller's code, 77.
        rationale(false);
        assertFalse(PermissionHelper.checkGpsPermissionWithCode(activity, 77));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof Custom2btnDialog);
        assertEquals("申请定位权限，用于展示天气信息和发布时显示当前位置", text(confirm, R.id.tv_message_2btn));
        confirm.findViewById(R.id.btn_confirm_2btn).performClick();
        assertEquals(77, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void homeGpsExplainsOnceAndHonoursStoredResult() {
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it already has its host activity when the
        // check runs.
        host.get().getSupportFragmentManager().beginTransaction().add(fragment, "home").commitNow();
        rationale(true);
        // Nothing in this test grants the permission, so the first call returns false and shows
        // the explaining dialog.
        assertFalse(PermissionHelper.checkHomeGpsPermission(app, fragment));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PermissionDialog);
        first.dismiss();
        // A second call after dismissal still returns false but shows no new dialog; the latest
        // dialog is still the first one.
        assertFalse(PermissionHelper.checkHomeGpsPermission(app, fragment));
        assertSame(first, ShadowDialog.getLatestDialog());

        // A stored true under "loactionResult" makes the check pass without a dialog.
        PreferenceHelper.getInstance().putBoolean("loactionResult", true);
        assertTrue(PermissionHelper.checkHomeGpsPermission(app, fragment));
    }

    @Test
    public void permissionDialogMessageRuleAndLifecycle() {
        // A single message is shown as it is given.
        Custom2btnDialog one = PermissionHelper.showPermissionDialog(host.get(), null, "只此一句");
        assertEquals("只此一句", one.getMessageView().getText().toString());
        // This call has a null context and two messages, and it shows the fixed default text
        // instead of either message.
        Custom2btnDialog two = PermissionHelper.showPermissionDialog(null, null, "a", "b");
        assertEquals("需权限请求才能进行下一步", two.getMessageView().getText().toString());
        // Destroying the host closes the dialog built on it, while the one built without a context
        // keeps showing.
        host.pause().stop().destroy();
        assertFalse(one.isShowing());
        assertTrue(two.isShowing());
    }

    @Test
    public void requestLocationWithAFix() throws Exception {
        shadowOf(app).grantPermissions(FINE);
        // This network-provider fix becomes the last known location that requestLocation reads.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        BaiduEntity[] got = new BaiduEntity[1];
        // The callback may run off the test thread, so it writes into an array slot that waitFor
        // polls.
        PermissionHelper.requestLocation(new PermissionHelper.LocationCallback() {
            public void getData(BaiduEntity entity) {
                got[0] = entity;
            }

            public void noPermission() {
                fail("no permission");
            }
        });
        TestSupport.waitFor(() -> got[0] != null);
        // getData carries error code 161 and the fix's coordinates unchanged.
        assertEquals(161, got[0].getErrorCode());
        assertEquals(30.5, got[0].getLatitude(), 0);
        assertEquals(114.25, got[0].getLongitude(), 0);
    }

    @Test
    public void requestLocationWithoutAFixOrRefusedAsksForSettings() throws Exception {
        // The permission is granted but there is no last known location, so noPermission is called
        // and a settings prompt is shown.
        shadowOf(app).grantPermissions(FINE);
        boolean[] none = new boolean[1];
        PermissionHelper.LocationCallback callback = new PermissionHelper.LocationCallback() {
            public void getData(BaiduEntity entity) {
                fail("no fix expected");
            }

            public void noPermission() {
                none[0] = true;
            }
        };
        PermissionHelper.requestLocation(callback);
        TestSupport.waitFor(() -> none[0]);
        Custom2btnDialog settings = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        assertEquals("请检查是否开启GPS或Wifi及地理位置权限", settings.getMessageView().getText().toString());
        // Confirming the prompt opens the system settings screen.
        settings.getConfirmButton().performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(host.get()).getNextStartedActivity().getAction());

        // Refused in AndPermission's own activity.
        none[0] = false;
        // With the permission denied, the request goes through AndPermission's BridgeActivity,
        // which is started from the host.
        shadowOf(app).denyPermissions(FINE);
        PermissionHelper.requestLocation(callback);
        Intent[] bridge = new Intent[1];
        // The assignment inside the condition keeps the started intent as soon as it appears.
        TestSupport.waitFor(() -> (bridge[0] = shadowOf(host.get()).getNextStartedActivity()) != null);
        // Building the bridge activity from that intent makes it issue the request, which the
        // shadow then records.
        BridgeActivity asking = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // Answering -1 (PackageManager.PERMISSION_DENIED) must also end in noPermission.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        TestSupport.waitFor(() -> none[0]);
    }

    @Test
    public void deniedAndConfirmDialogs() {
        // With 1, the dialog shows R.string.permission_storage, and its negative button leads to a
        // toast about a failed save.
        PermissionHelper.showPermissionDeniedDialog(host.get(), 1);
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_storage), text(storage, android.R.id.message));
        storage.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The toast is posted to the main looper, so the looper must be idled before the toast is
        // read.
        idle();
        assertEquals("保存失败，请检查存储权限", ShadowToast.getTextOfLatestToast());

        // With 2, the phone message shows, and the positive button opens this app's details
        // settings for a result with request code 131.
        PermissionHelper.showPermissionDeniedDialog(host.get(), 2);
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打号码需要电话权限", text(phone, android.R.id.message));
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(131, settings.requestCode);

        String[] done = new String[1];
        // Records which of the executor's two methods the confirm dialog calls.
        RequestExecutor executor = new RequestExecutor() {
            public void execute() {
                done[0] = "execute";
            }

            public void cancel() {
                done[0] = "cancel";
            }
        };
        // The negative button must cancel the pending request instead of executing it.
        PermissionHelper.showConfirmDialog(executor, host.get(), "继续?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel", done[0]);
    }

    /**
     * Runs everything queued on the main looper, so that posted effects of clicks have finished
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

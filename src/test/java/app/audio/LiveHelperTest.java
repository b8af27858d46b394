/*
 * Robolectric tests of LiveHelper: the go-live flow against the local server, ownership of the
 * settings dialog, the ongoing live notification, the crop and photo intents, the app-ops check
 * and the scale animation. goLive stores a uid in forum_prefs and grants the permissions. It then
 * waits until a screen is started or a new non-progress dialog appears, and returns the started
 * intent or null.
 */
package app.audio;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.TextView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.activity.live.LiveLookFinishActivity;
import com.cylalin.forum.entity.live.LiveEntity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveHelperTest {
    private final Activity host = Robolectric.buildActivity(LiveLookFinishActivity.class).setup().get();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    private Intent goLive(int uid) throws Exception {
        // service_uid 3 is the value the refusal test later expects as the uid extra from the
        // cancel button.
        host.getSharedPreferences("forum_prefs", Context.MODE_PRIVATE).edit().putInt("uid", uid).putInt("service_uid", 3).commit();
        shadowOf(host.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        LiveHelper.INSTANCE.requestLivePermissions(host);
        // Captured before waiting, so a dialog left from an earlier call is not taken as this
        // call's answer.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // getNextStartedActivity consumes the intent and returns null when nothing was started,
        // which the refusal test relies on.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedUserOpensTheRoom() throws Exception {
        // Uid 7 is expected to reach StartLiveActivity with push address, expiry and status 0 in
        // its extras, plus the live bean's introduce text.
        Intent room = goLive(7);
        assertEquals("com.cylalin.forum.activity.live.StartLiveActivity", room.getComponent().getClassName());
        // The three extras are joined into one string, so a single assertion shows all of them
        // when it fails.
        assertEquals("rtmp://push.example.com/live/7 1893456000 0", room.getStringExtra("push_stream") + " "
                + room.getStringExtra("expireTime") + " " + room.getIntExtra("status", -1));
        assertEquals("直播间 7：本地好物", ((LiveEntity.LiveBean) room.getSerializableExtra("live")).getData().getIntroduce());
    }

    @Test
    public void refusedStatusesShowTheirDialogs() throws Exception {
        // Uid 10 gets no screen, only a dialog whose message sits in tv_content.
        assertNull(goLive(10));
        assertEquals("您暂无直播权限，请联系管理员开通", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        // Uid 8 gets a two-button dialog. Cancel starts a screen carrying "3" as its uid, and
        // confirm starts one whose data string is realname.
        assertNull(goLive(8));
        Dialog two = ShadowDialog.getLatestDialog();
        assertEquals("请先完成实名认证 申请权限", text(two, R.id.tv_message_2btn) + " " + text(two, R.id.btn_confirm_2btn));
        two.findViewById(R.id.btn_cancel_2btn).performClick();
        assertEquals("3", shadowOf(host).getNextStartedActivity().getStringExtra("uid"));
        two.findViewById(R.id.btn_confirm_2btn).performClick();
        assertEquals("realname", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void loggedOutOpensLogin() {
        // With no uid in this test's fresh preferences, the expected result is LoginActivity.
        LiveHelper.INSTANCE.requestLivePermissions(host);
        assertEquals("com.cylalin.forum.activity.LoginActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDialogBelongsToTheActivityOnTop() {
        org.robolectric.android.controller.ActivityController<LiveLookFinishActivity> screen =
                Robolectric.buildActivity(LiveLookFinishActivity.class).setup();
        // Shown twice for the same live activity, the dialog must be the same object; button2 is
        // the dialog's negative button, clicked between the calls.
        LiveHelper.INSTANCE.showPermissionSettingsDialog(screen.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button2).performClick();
        LiveHelper.INSTANCE.showPermissionSettingsDialog(screen.get());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(android.R.id.button2).performClick();

        // The screen that built it is closed; the next one gets a dialog of its own.
        screen.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(LiveLookFinishActivity.class).setup().get();
        LiveHelper.INSTANCE.showPermissionSettingsDialog(next);
        Dialog again = ShadowDialog.getLatestDialog();
        // The destroyed owner's dialog must not be reused, and the new screen gets a fresh dialog
        // owned by it.
        assertNotSame(dialog, again);
        assertSame(next, again.getOwnerActivity());
    }

    @Test
    public void liveNotificationIsPostedAndCancelled() {
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // Expected to be posted under id 999 on channel living with the ongoing flag, then removed
        // by cancel.
        LiveHelper.INSTANCE.showLiveNotification(host);
        Notification n = shadowOf(nm).getNotification(999);
        assertTrue("living".equals(n.getChannelId()) && (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        LiveHelper.INSTANCE.cancelLiveNotification(host);
        assertNull(shadowOf(nm).getNotification(999));
    }

    @Test
    public void cropIntentRewritesRotatedPictureUpright() throws Exception {
        // A 40x20 JPEG tagged ROTATE_90 is expected to be rewritten in place as 20x40, with the
        // crop intent pointing at the same path.
        File f = new File(host.getCacheDir(), "cover.jpg");
        // ImageIO writes a real JPEG on the JVM, which ExifInterface can then tag.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        assertEquals(f.getPath(), LiveHelper.INSTANCE.buildCropIntent(Uri.fromFile(f), host).getStringExtra("path"));
        BufferedImage upright = ImageIO.read(f);
        assertEquals("20x40", upright.getWidth() + "x" + upright.getHeight());
    }

    @Test
    public void appOpsAllowedOnlyWhenModeAllowed() {
        // Allowed by default; setting op 10021 to MODE_IGNORED for this uid and package must turn
        // the answer false.
        assertTrue(LiveHelper.INSTANCE.checkAppOpsAllowed(host));
        shadowOf((AppOpsManager) host.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(10021, android.os.Process.myUid(), host.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(LiveHelper.INSTANCE.checkAppOpsAllowed(host));
    }

    @Test
    public void photoIntentAndScaleAnimation() {
        // One stale selection is placed in the shared list first; building the intent is expected
        // to clear it and allow 1 photo.
        com.cylalin.forum.MyApplication.getmSeletedImg().add("/old.jpg");
        assertEquals(1, LiveHelper.INSTANCE.createPhotoIntent(host).getIntExtra("PHOTO_NUM", 0));
        assertTrue(com.cylalin.forum.MyApplication.getmSeletedImg().isEmpty());
        boolean[] done = {false};
        LiveHelper.INSTANCE.playScaleAnimation(host.findViewById(android.R.id.content), 300, () -> done[0] = true);
        // 400 ms of main-looper time covers the 300 ms animation, so its end callback must have
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(done[0]);
    }
}

/*
 * Tests the publish screen's attachment picker and music pickers, including the files they upload.
 * setUp signs in as uid 42, loads the publish/init config into ForumPublishDataManager, registers
 * an app for the file-select intent, and writes Music/rain.mp3 with title, artist and duration
 * metadata. Each screen is opened from a plain activity through its navToActivity with
 * handedBack::set as the callback, and started() builds it from the intent that call recorded.
 * assertUploaded waits for that callback, checks the shape of the URL and downloads the file to
 * compare its bytes.
 */
package com.cylalin.forum.newforum.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.newforum.entity.ForumItemEntity;
import com.cylalin.forum.newforum.entity.MusicModel;
import com.cylalin.forum.newforum.utils.ForumPublishDataManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.wangjing.dbhelper.model.SongEntity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import app.core.common.util.IntentUtils;
import app.framework.net.RetrofitUtils;
import forum.api.ForumApi;
import forum.api.ToolApi;
import lib.module.app.db.SongHistory;
import shared.app.forum.util.UploadConfig;

import static android.media.MediaMetadataRetriever.*;
import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AccessorySelectActivity, ChooseMusicActivity and LocalMusicsActivity, uploading to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishUploadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An AtomicReference because the callback can fire on an upload thread; it stays null when
     * nothing is handed back, which the failure tests assert.
     */
    private final AtomicReference<Object> handedBack = new AtomicReference<>();
    private File song;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    /** The publish screen's part (signed in, publish/init loaded); a file picker and a tagged song on the device. */
    @Before
    public void setUp() throws Exception {
        // uid 42 reappears as the _42_ part of uploaded file names that assertUploaded matches.
        app.getSharedPreferences("forum_prefs", 0).edit().putInt("uid", 42).commit();
        // Runs before every test because one test sets the config to null, and later tests must
        // not inherit that.
        ForumPublishDataManager.getInstance().setPublishInitConfig(
                RetrofitUtils.getInstance().create(ForumApi.class).getPublishInit(0).execute().body().getData());
        // Registers an app that answers IntentUtils.getFileSelectIntent, so that under Robolectric
        // the picker intent has an activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(IntentUtils.getFileSelectIntent("*/*"),
                ShadowResolveInfo.newResolveInfo("Files", "files.app", "files.app.Picker"));
        song = file(new File(Environment.getExternalStorageDirectory(), "Music"), "rain.mp3");
        // A non-audio file next to the song; songRow asserts a single row, so it checks that this
        // file is left out of the list.
        file(song.getParentFile(), "lyrics.txt");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), METADATA_KEY_TITLE, "Rain");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), METADATA_KEY_ARTIST, "Ann");
        // 185000 ms is shown as 03:05 in the song rows.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), METADATA_KEY_DURATION, "185000");
    }

    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        // Each file holds "body of <name>", which assertUploaded compares against the downloaded
        // bytes.
        return Files.write(new File(dir, name).toPath(), ("body of " + name).getBytes()).toFile();
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the component first makes a wrong screen fail with a clear message instead of
        // building the wrong activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Object in, int id) {
        // Accepts either a row View or an Activity, since both have findViewById but share no
        // common type for it.
        return ((TextView) (in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id))).getText().toString();
    }

    private SongEntity picked() {
        return (SongEntity) handedBack.get();
    }

    private SongEntity historySong() {
        SongEntity entity = new SongEntity();
        entity.setTitle("Rain");
        entity.setSinger("Ann");
        entity.setDuration(185000);
        entity.setFilePath(song.getPath());
        return entity;
    }

    /** Opens the attachment screen for a new attachment and answers its file picker. */
    private AccessorySelectActivity openAndPick(Uri uri) {
        Activity from = Robolectric.setupActivity(Activity.class);
        AccessorySelectActivity.navToActivity(from, false, new ForumItemEntity(), handedBack::set);
        AccessorySelectActivity activity = started(from, AccessorySelectActivity.class);
        // The picker is opened with startActivityForResult and must be ACTION_GET_CONTENT.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Feeds the uri back as the picker's result, as if a user had picked that file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    private ChooseMusicActivity openChooser(String currentUrl) {
        MusicModel current = new MusicModel();
        current.setUrl(currentUrl);
        current.setName("Old song");
        Activity from = Robolectric.setupActivity(Activity.class);
        ChooseMusicActivity.navToActivity(from, currentUrl != null, current, handedBack::set);
        return started(from, ChooseMusicActivity.class);
    }

    private LocalMusicsActivity openLocal(ChooseMusicActivity chooser) {
        chooser.findViewById(R.id.tv_upload_music).performClick();
        return started(chooser, LocalMusicsActivity.class);
    }

    /** The one song row, checked: name, singer-title, duration. */
    private static View songRow(Activity activity, int list) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        // Joins the name, the singer-title line and the mm:ss duration with |; for example, 185000
        // ms is 3 minutes 5 seconds, shown as 03:05.
        assertEquals("Rain|Ann-Rain|03:05", text(row, R.id.tv_music_name) + "|" + text(row, R.id.tv_music_desc) + "|" + text(row, R.id.tv_time));
        return row;
    }

    /** The url handed back: the stand-in's prefix + yyyyMMdd_uid_millis<tail>, serving the file. */
    private String assertUploaded(String tail, File file) throws Exception {
        waitFor(() -> handedBack.get() != null);
        Object back = handedBack.get();
        String url = back instanceof SongEntity ? ((SongEntity) back).getFileUrl() : ((ForumItemEntity) back).getUrl();
        String prefix = TestSupport.server().url() + "files/";
        // After the prefix the name must be today's yyyyMMdd, then _42_, then 13 digits of epoch
        // millis, then the tail regex such as \.mp3; the url is the failure message.
        assertTrue(url, url.startsWith(prefix) && url.substring(prefix.length()).matches(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_42_\\d{13}" + tail));
        // Downloading the file proves the upload stored the file's bytes, not just that a URL was
        // handed back.
        assertEquals("body of " + file.getName(), new String(new URL(url).openStream().readAllBytes()));
        return url;
    }

    @Test
    public void attachmentPickRenameRewardAndCompleteUploads() throws Exception {
        AccessorySelectActivity activity = openAndPick(Uri.fromFile(file(app.getExternalFilesDir(null), "notes.txt")));
        assertEquals("notes.txt", text(activity, R.id.tv_filename));
        ((EditText) activity.findViewById(R.id.et_rename)).setText(" report ");
        activity.findViewById(R.id.rl_visibility).performClick();
        ViewGroup steps = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) steps.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("打赏5元可见", text(activity, R.id.tv_visibility));
        activity.findViewById(R.id.tv_complete).performClick();
        // The renamed copy is uploaded, under the new name.
        assertUploaded("report\\.txt", new File(app.getExternalFilesDir(null), "notes.txt"));
        ForumItemEntity item = (ForumItemEntity) handedBack.get();
        // reName comes back trimmed, content keeps the original file name, and reward_cash is 5.
        assertEquals("report|notes.txt|5", item.getReName() + "|" + item.getContent() + "|" + item.getReward_cash());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badTokenIsRefusedAndAFailedUploadKeepsTheScreenOpen() throws Exception {
        // Fetches a real upload token so that only its policy part differs in the forged one.
        String token = RetrofitUtils.getInstance().create(ToolApi.class).getUploadToken(1, "4", 0).execute().body().getData().getImg();
        String policy = "{\"scope\":\"forum\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 86400) + "}";
        // Keeps the real token up to and including its last ':' and replaces what follows with a
        // new encoded policy, so the signature no longer matches the policy.
        String forged = token.substring(0, token.lastIndexOf(':') + 1) + Base64.getUrlEncoder().encodeToString(policy.getBytes());
        AtomicReference<ResponseInfo> refused = new AtomicReference<>();
        new UploadManager(UploadConfig.withQiniuHost(new Configuration.Builder()).build())
                .put("forged".getBytes(), "forged.txt", forged, (key, info, res) -> refused.set(info), null);
        waitFor(() -> refused.get() != null);
        assertEquals(401, refused.get().statusCode);
        URL stored = new URL(TestSupport.server().url() + "files/forged.txt");
        // A refused upload must leave nothing stored under its key.
        assertEquals(404, ((HttpURLConnection) stored.openConnection()).getResponseCode());

        AccessorySelectActivity activity = openAndPick(Uri.fromFile(song));
        String host = System.getProperty("qiniu.host");
        // Points qiniu.host at a just-closed port, so the upload's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("qiniu.host", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            activity.findViewById(R.id.tv_complete).performClick();
            waitFor(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that later tests upload to the real host even when this wait
            // fails.
            System.setProperty("qiniu.host", host);
        }
        // A failed upload hands nothing back and leaves the screen open for another try.
        assertNull(handedBack.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreadablePickToastsAndCloses() {
        // No provider answers this authority, so the picked file cannot be read.
        AccessorySelectActivity activity = openAndPick(Uri.parse("content://no.such.provider/file/7"));
        assertEquals("暂不支持此文件", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(handedBack.get());
    }

    @Test
    public void chooserShowsCurrentAndHistoryAndPickUploads() throws Exception {
        // The history then holds exactly the one song that songRow expects.
        SongHistory.save(historySong());
        ChooseMusicActivity chooser = openChooser("http://music.example/old.mp3");
        assertEquals("Old song", text(chooser, R.id.tv_now_music));
        // The cancel control shows because the current music has a URL.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.rl_cancel).getVisibility());
        songRow(chooser, R.id.rlv_history_music).performClick();
        assertUploaded("\\.mp3", song);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void chooserCancelCompleteAndPickWithoutPublishConfigHandBackWithoutUpload() throws Exception {
        ChooseMusicActivity chooser = openChooser("http://music.example/old.mp3");
        chooser.findViewById(R.id.rl_cancel).performClick();
        // Cancelling clears the current music label and hides the cancel control.
        assertEquals("无音乐", text(chooser, R.id.tv_now_music));
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.rl_cancel).getVisibility());
        chooser.findViewById(R.id.tv_complete).performClick();
        // Completing after a cancel hands back a song whose URL is "", without uploading anything.
        assertEquals("", picked().getFileUrl());
        assertTrue(chooser.isFinishing());

        SongHistory.save(historySong());
        // With no publish config, picking a song skips the upload and hands back the local path
        // with a null URL.
        ForumPublishDataManager.getInstance().setPublishInitConfig(null);
        chooser = openChooser(null);
        songRow(chooser, R.id.rlv_history_music).performClick();
        assertEquals(song.getPath() + "|null", picked().getFilePath() + "|" + picked().getFileUrl());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void localSongPickUploadsSavesHistoryAndClosesBothPickers() throws Exception {
        // A chooser opened and destroyed earlier has left the activity stack: only the open one is finished.
        ChooseMusicActivity earlier = Robolectric.buildActivity(ChooseMusicActivity.class).setup().destroy().get();
        ChooseMusicActivity chooser = openChooser(null);
        LocalMusicsActivity local = openLocal(chooser);
        songRow(local, R.id.rlv_local_music).performClick();
        String url = assertUploaded("\\.mp3", song);
        // After a successful upload the song is saved first in history, with the uploaded URL.
        assertEquals(url, SongHistory.getHistorySongs().get(0).getFileUrl());
        assertTrue(local.isFinishing() && chooser.isFinishing());
        assertFalse(earlier.isFinishing());
    }

    @Test
    public void deletedSongFileIsRefused() throws Exception {
        LocalMusicsActivity local = openLocal(openChooser(null));
        View row = songRow(local, R.id.rlv_local_music);
        // The file is removed after its row is listed, so the tap has to find the file missing.
        assertTrue(song.delete());
        row.performClick();
        assertEquals("该文件已被删除，请选择其他文件", ShadowToast.getTextOfLatestToast());
        assertNull(handedBack.get());
        // A refused pick hands nothing back and keeps the list open.
        assertFalse(local.isFinishing());
    }
}

/*
 * Gathers small Android helpers: dp-to-pixel conversion and screen size from a context's display
 * metrics, strings from the application context, and the MD5 of a text. It also holds a sign-in
 * check that shows a toast on refusal, and opens a url with a view intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cylalin.forum.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.util.ApplicationUtils;

/**
 * Screen sizes and unit conversion, app strings, hashing, and the signed-in check before an action.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 is 15, and 3 dp at 0.75 is 2.25, which
        // rounds to 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(int resId) {
        return ApplicationUtils.getContext().getString(resId);
    }

    /** The distribution channel (resource channel). */
    public static String getChannel() {
        return getString(R.string.channel);
    }

    /** MD5 of the UTF-8 text, 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The positive BigInteger drops leading zero bytes, so %032x pads the hex back to 32
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the user may take the action of the given type; every type needs a signed-in user,
     * and a refusal is told with a toast.
     */
    public static boolean checkAccess(Context context, int type) {
        if (UserSession.getInstance().isLogin()) {
            return true;
        }
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Opens the url in the app that handles it; newTask starts it in a new task. */
    public static void openUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            // A context that is not an activity needs this flag to start one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app for the url, startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }
}

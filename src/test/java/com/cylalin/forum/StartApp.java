/*
 * Boots the app under Robolectric with the StandInServer already running. It then builds the
 * activity named by the start.activity system property, or DebugInfoActivity when none is given,
 * through create, start and resume. Work posted to the main thread is drained, and every visible
 * non-empty text in the window's view tree is printed in depth-first order. The server has to be
 * started by the class-level setup before any activity exists.
 */
package com.cylalin.forum;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test: surefire runs it only when named):
 * {@code mvn -q test -Dtest=StartApp [-Dstart.activity=<activity class>]}. It starts the stand-in server,
 * points the app's settings at it, boots MyApplication, opens the launcher (or the activity named) and
 * prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before start(), so the app's settings already point at the server when the
        // activity makes its first requests.
        TestSupport.server();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.cylalin.forum.activity.DebugInfoActivity");
        // The unchecked cast accepts whatever class the property names; a misspelled name makes
        // Class.forName throw and the run fails.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().get();
        // Drains work posted during setup, so texts that handlers set after resume are on screen
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, because its
        // children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and edit fields are TextViews too, so their texts
        // print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

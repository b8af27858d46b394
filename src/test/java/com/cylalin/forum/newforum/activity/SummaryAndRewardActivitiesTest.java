/*
 * Opens SummaryActivity and GiveRewardActivity from a bare Activity through their navToActivity
 * helpers. Each test reads the Intent that was started and builds the target activity from it.
 * Whatever a screen hands back through its callback collects in handedBack. The summary rule these
 * tests pin is: text is trimmed, 1 to 15 characters are refused with a toast, blank text passes as
 * empty, and 16 characters pass.
 */
package com.cylalin.forum.newforum.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryAndRewardActivitiesTest {
    /**
     * Sixteen characters, the shortest summary accepted; substring(1) gives the fifteen used for
     * the refused case.
     */
    private static final String SIXTEEN = "一二三四五六七八九十一二三四五六";
    /**
     * An instance field, and JUnit makes a new instance for every test, so each test starts with
     * an empty list.
     */
    private final List<String> handedBack = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    private SummaryActivity open(boolean isEdit, String summary) {
        Activity publishScreen = Robolectric.setupActivity(Activity.class);
        SummaryActivity.navToActivity(publishScreen, isEdit, summary, handedBack::add);
        return started(publishScreen, SummaryActivity.class);
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so each launch is read once,
        // right after navToActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with that intent, so the activity sees the extras
        // that navToActivity put in.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static EditText input(Activity activity) {
        return activity.findViewById(R.id.et_summary);
    }

    private static void complete(SummaryActivity activity, String text) {
        input(activity).setText(text);
        activity.findViewById(R.id.tv_complete).performClick();
    }

    @Test
    public void editedSummaryIsHandedBack() {
        SummaryActivity activity = open(true, SIXTEEN);
        assertEquals(SIXTEEN, input(activity).getText().toString());
        complete(activity, SIXTEEN + "七");
        assertEquals(List.of(SIXTEEN + "七"), handedBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneToFifteenCharactersAreRefusedSixteenOrEmptyPass() {
        SummaryActivity activity = open(false, "");
        // Two spaces on each side of fifteen characters is still refused, so the length is counted
        // after trimming.
        complete(activity, "  " + SIXTEEN.substring(1) + "  ");
        assertEquals("摘要不得少于16个字", ShadowToast.getTextOfLatestToast());
        complete(activity, "x");
        assertTrue(handedBack.isEmpty());
        assertFalse(activity.isFinishing());
        // Blank text is accepted and handed back as an empty string, as the last assertion of this
        // test shows.
        complete(activity, "   ");
        assertTrue(activity.isFinishing());
        complete(open(false, ""), SIXTEEN);
        assertEquals(List.of("", SIXTEEN), handedBack);
    }

    @Test
    public void deleteShownOnlyForAnExistingSummaryAndHandsBackEmpty() {
        assertEquals(View.GONE, open(false, "").findViewById(R.id.delete_toupiao).getVisibility());
        SummaryActivity activity = open(false, SIXTEEN);
        // With isEdit false, the given summary is not put in the box, yet it still makes the
        // delete button show.
        assertEquals("", input(activity).getText().toString());
        View delete = activity.findViewById(R.id.delete_toupiao);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(List.of(""), handedBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giveRewardOpensAndItsConfirmDoesNothing() {
        Activity publishScreen = Robolectric.setupActivity(Activity.class);
        GiveRewardActivity.navToActivity(publishScreen, handedBack::add);
        GiveRewardActivity activity = started(publishScreen, GiveRewardActivity.class);
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(handedBack.isEmpty());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Adds DefaultFragment.newInstance("column", "7") to a container in a bare FragmentActivity. It
 * then checks that the fragment is resumed, that its view is a FrameLayout placed in that
 * container, that it reports TYPE_DEFAULT, and that its two arguments were read into mParam1 and
 * mParam2.
 */
package com.cylalin.forum.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.core.common.constant.ColumnConstants;

import static org.junit.Assert.*;

/** DefaultFragment.newInstance(p1, p2) shown in an activity. */
@RunWith(RobolectricTestRunner.class)
public class DefaultFragmentTest {
    @Test
    public void showsItsLayoutWithItsArgumentsRead() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The transaction needs a container id to target; android.R.id.custom is a framework id
        // not otherwise used in this layout.
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        DefaultFragment fragment = DefaultFragment.newInstance("column", "7");
        // commitNow runs the transaction synchronously, so the fragment is attached and resumed
        // before the assertions below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        assertTrue(fragment.isResumed());
        assertTrue(fragment.getView() instanceof FrameLayout);
        assertSame(container, fragment.getView().getParent());
        assertEquals(ColumnConstants.TYPE_DEFAULT, fragment.getColumnType());
        // The private fields are read through reflection, so renaming either one makes
        // getDeclaredField throw NoSuchFieldException.
        for (String[] arg : new String[][]{{"mParam1", "column"}, {"mParam2", "7"}}) {
            Field f = DefaultFragment.class.getDeclaredField(arg[0]);
            f.setAccessible(true);
            assertEquals(arg[1], f.get(fragment));
        }
    }
}

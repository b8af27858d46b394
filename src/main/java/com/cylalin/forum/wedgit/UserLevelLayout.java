/*
 * setTags rebuilds the row from scratch: old labels are removed first, null leaves it empty, and
 * each tag becomes one TextView in list order.
 */
package com.cylalin.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of the user's level tags, one label each.
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            // Padding is in raw pixels, 8 on each side.
            tagView.setPadding(8, 0, 8, 0);
            addView(tagView);
        }
    }
}

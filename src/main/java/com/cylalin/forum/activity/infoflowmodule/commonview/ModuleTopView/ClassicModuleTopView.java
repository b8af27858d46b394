/*
 * A horizontal bar whose title fills the width left after the description. setConfig hides the
 * whole bar unless the title is enabled. Otherwise it sets the title, shows or hides the
 * description, and makes a tap open the link when there is one.
 */
package com.cylalin.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.module.view.topview.config.ModuleConfig;

/**
 * A module's top bar: the title on the left, the description on the right; a tap opens the
 * module's link.
 */
public class ClassicModuleTopView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public ClassicModuleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        // Width 0 with weight 1 makes the title take all the space the wrap-content description
        // leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descView);
    }

    public void setConfig(final ModuleConfig config) {
        // Without the title the whole bar is hidden.
        if (config.getShowTitle() != 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(config.getTitle());
        // A description status of 0 hides the description; any other value shows it.
        descView.setVisibility(config.getDescStatus() == 0 ? GONE : VISIBLE);
        descView.setText(config.getDescContent());
        // The listener is reset so that a config without a link removes an earlier config's link.
        if (TextUtils.isEmpty(config.getDirect())) {
            setOnClickListener(null);
        } else {
            setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDirect()))));
        }
    }
}

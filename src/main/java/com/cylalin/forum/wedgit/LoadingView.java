/*
 * show does all the work: it attaches the view on first use, sets the top margin, swaps between
 * the progress bar and the message, and brings the view to the front. The public methods only
 * choose its arguments; showEmpty and showError reuse the margin of the last show rather than
 * taking their own.
 */
package com.cylalin.forum.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page state laid over an activity's content: loading, empty, error or failed with a message.
 * It adds itself to the content on first show; belowToolbar leaves an action-bar-high strip at
 * the top uncovered so the screen's toolbar stays usable.
 */
public class LoadingView extends FrameLayout {
    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.WHITE);
        // Being clickable, it consumes taps, so the content underneath cannot be used while a
        // state is shown.
        setClickable(true);
        progressBar = new ProgressBar(activity);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; nothing is added to the activity until the first show.
        setVisibility(GONE);
    }

    private void show(boolean belowToolbar, boolean loading, String text) {
        // Attached once: later calls find a parent and only update the view, so it is never added
        // twice.
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The cast holds because the params were created as FrameLayout params, which extend
        // MarginLayoutParams.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = belowToolbar ? toolbarHeight() : 0;
        setLayoutParams(params);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? GONE : VISIBLE);
        textView.setText(text);
        setVisibility(VISIBLE);
        // bringToFront keeps it above views added to the content after it.
        bringToFront();
    }

    private int toolbarHeight() {
        TypedValue value = new TypedValue();
        // Falls back to 0 when the theme lacks actionBarSize, which leaves the whole content
        // covered.
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    private boolean isBelowToolbar() {
        // Before the first show there are no params, so the answer is true; after that it is true
        // only if the last top margin was above 0, e.g. showLoading(false) then showEmpty() stays
        // full height.
        return getLayoutParams() == null || ((MarginLayoutParams) getLayoutParams()).topMargin > 0;
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean belowToolbar) {
        show(belowToolbar, true, "");
    }

    public void showEmpty() {
        show(isBelowToolbar(), false, "暂无数据");
    }

    public void showError(int code) {
        show(isBelowToolbar(), false, "加载失败(" + code + ")");
    }

    public void showFailed(boolean belowToolbar, String msg) {
        show(belowToolbar, false, msg);
    }

    /** Hides the state and shows the content. */
    public void showContent() {
        // Both this and dismissLoadingView only hide; the view stays attached for the next show.
        setVisibility(GONE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }
}

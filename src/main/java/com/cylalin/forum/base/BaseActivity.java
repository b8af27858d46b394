/*
 * Subclasses supply setAppTheme and init. onCreate calls setAppTheme before super.onCreate, fills
 * mContext and mLoadingView, pushes the screen onto ActivityStack, and calls init last, so
 * subclass setup sees those fields. Slide-back is off until setSlideBack is called, and then
 * dispatchTouchEvent watches for an edge swipe.
 */
package com.cylalin.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cylalin.forum.wedgit.LoadingView;

import app.core.ActivityStack;
import app.core.DisplayUtils;

/**
 * Base of the app's screens: setAppTheme runs before the window is made, init builds the screen.
 * Each screen is kept in ActivityStack until it is destroyed, and has a LoadingView for its page
 * states.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected LoadingView mLoadingView;
    private boolean slideBack;
    /**
     * -1 means no swipe from the edge is in progress.
     */
    private float slideStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate creates the window; a later call would not
        // style it.
        setAppTheme();
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadingView = new LoadingView(this);
        ActivityStack.getInstance().push(this);
        // Runs last, so a subclass's init can already use mContext, mLoadingView and its place in
        // ActivityStack.
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removed from ActivityStack before teardown, so no other screen finds this one in the
        // stack after it is destroyed.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void setAppTheme();

    /** A swipe from the left edge across a third of the screen closes the screen. */
    public void setSlideBack() {
        slideBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBack) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A touch that starts within 20dp of the left edge records its x position. Any
                // other touch resets the start to -1, which turns the gesture off.
                slideStartX = ev.getX() <= DisplayUtils.dpToPx(this, 20) ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && slideStartX >= 0
                    && ev.getX() - slideStartX > getWindow().getDecorView().getWidth() / 3f) {
                slideStartX = -1;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the title on the toolbar with a back arrow that closes the screen. */
    public void setBaseBackToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * onCreateView goes through createRootView, so a subclass can wrap or replace the root view
 * without overriding the lifecycle method. By default it inflates getLayoutId into container
 * without attaching.
 */
package com.cylalin.forum.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the view comes from createRootView, by default getLayoutId()
 * inflated without attaching.
 */
public abstract class BaseFragment extends Fragment {
    /** Whether the current view's data has been loaded; a new view starts unloaded. */
    protected boolean isLazyLoaded;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container);
    }

    public View createRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }
}

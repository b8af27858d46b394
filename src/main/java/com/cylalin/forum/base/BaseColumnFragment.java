/*
 * The call order follows the Fragment lifecycle. readArguments runs before any view exists, so it
 * must not touch views. onInitData and then initEvents run after inflation, once for every view
 * created. onLazyLoad runs at most once per fragment instance. onRefresh, onSkinModuleChanged,
 * getFloatEntrance and getPageName are never called here, so the host has to call them.
 */
package com.cylalin.forum.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;

/**
 * A column (tab page): reads its arguments on create, shows getLayoutId(), then sets up its data
 * and events, and loads lazily the first time it is shown.
 */
public abstract class BaseColumnFragment extends Fragment {

    /**
     * Set on the first onResume and never reset, so a view rebuilt from the back stack does not
     * load again. A fragment recreated after process death is a new instance, so it starts false
     * and loads again.
     */
    private boolean lazyLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners set up in initEvents can rely on onInitData having already run.
        onInitData();
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            // The flag is set before onLazyLoad runs, so if onLazyLoad throws, the load is not
            // retried on a later resume.
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    public abstract int getColumnType();

    public abstract void readArguments();

    public abstract int getLayoutId();

    /** The view shown when the column has no content, or null. */
    public abstract View getEmptyView();

    public abstract void onInitData();

    public abstract void initEvents();

    public abstract void onLazyLoad();

    /** The host asks the column to reload. */
    public abstract void onRefresh();

    public abstract void onSkinModuleChanged(Module module);

    public abstract FloatEntrance getFloatEntrance();

    public abstract String getPageName();
}

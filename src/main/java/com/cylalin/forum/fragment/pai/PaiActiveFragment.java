/*
 * A fragment made through newInstance, which stores the tab id in its arguments under "tab_id";
 * fragment arguments are kept when the system recreates the fragment, so the id survives a
 * configuration change.
 */
package com.cylalin.forum.fragment.pai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The page of one subscribe tab, keyed by the tab's id.
 */
public class PaiActiveFragment extends Fragment {

    public static PaiActiveFragment newInstance(int tabId) {
        PaiActiveFragment fragment = new PaiActiveFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a bare FrameLayout from the inflater's context with no children; the
        // container is not used.
        return new FrameLayout(inflater.getContext());
    }
}

/*
 * Base for one feed module. It supplies a vlayout LayoutHelper for placement and a fresh entity,
 * and it binds rows with their absolute offset. Subclasses put all their binding code in
 * onBindViewHolderWithOffset; the plain bind only forwards to it.
 */
package com.cylalin.forum.base.module;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * One module of a feed: its layout, its entity, and a bind that also gets the row's offset in the
 * whole feed.
 */
public abstract class QfModuleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract LayoutHelper createLayoutHelper();

    public abstract T createEntity();

    public abstract void onBindViewHolderWithOffset(@NonNull VH holder, int position, int offsetTotal);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Used on its own, the module starts the list, so the offset is the position.
        onBindViewHolderWithOffset(holder, position, position);
    }
}

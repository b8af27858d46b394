/*
 * Adapts a list to RecyclerView rows. Each holder is inflated from mLayoutResId, and each bind
 * passes the item at that position to convert. The list is kept by reference and not copied.
 * Changes to it must be followed by a notify call before the next layout.
 */
package com.cylalin.forum.base.BaseRecyclerViewAdapterHelper;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Every row is inflated from one layout and bound by convert.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected int mLayoutResId;
    /**
     * Must not be null, because getItemCount and onBindViewHolder use it directly.
     */
    protected List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position stays below mData.size() only while every change to the list has been
        // followed by a notify call.
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

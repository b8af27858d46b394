/*
 * Backs a RecyclerView with the list handed to the constructor, so the adapter and its caller
 * share one list object. getItemCount and onBindViewHolder read mData directly, so replaceData and
 * addData take effect on the next layout pass. onCreateViewHolder inflates mLayoutResId into the
 * parent without attaching it and builds the holder by reflection. onBindViewHolder passes each
 * row and its item to the subclass's convert. mContext stays null until the first holder is
 * created.
 */
package com.qianfanyun.qfui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of items, one layout per row; a subclass binds a row in convert. The row
 * holder is the direct subclass's holder type K, made through its (View) constructor.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data;
    }

    protected abstract void convert(K helper, T item);

    /**
     * Replaces the rows with data, keeping the same list object.
     */
    public void replaceData(Collection<? extends T> data) {
        // The list is cleared in place, so it must be mutable, and any outside reference to it
        // sees the new rows.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        // The start index is the old size: adding 3 rows to 5 gives size 8, so rows 5 to 7 are
        // reported as inserted.
        notifyItemRangeInserted(mData.size() - data.size(), data.size());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        // Index 1 is K as the direct subclass declares it, so a further subclass that leaves its
        // superclass unparameterized fails this cast.
        Type holderType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            return (K) ((Class<?>) holderType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Wraps a row view for RecyclerView, with lookup by view id and a setText that returns the holder
 * for chaining.
 */
package com.cylalin.forum.base.BaseRecyclerViewAdapterHelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches the view tree on every call and caches nothing. An unknown id gives null, and a
     * wrong T fails at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}

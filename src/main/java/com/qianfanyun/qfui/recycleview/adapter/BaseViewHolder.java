/*
 * A row holder whose getView searches its item view on every call and returns the match typed as
 * the caller's variable, or null if none matches.
 */
package com.qianfanyun.qfui.recycleview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder whose subclass finds its row's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

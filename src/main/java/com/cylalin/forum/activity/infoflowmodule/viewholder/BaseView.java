/*
 * A holder base whose getView finds a child of the item view by id and returns it as whatever type
 * the caller assigns.
 */
package com.cylalin.forum.activity.infoflowmodule.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseView extends RecyclerView.ViewHolder {

    public BaseView(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

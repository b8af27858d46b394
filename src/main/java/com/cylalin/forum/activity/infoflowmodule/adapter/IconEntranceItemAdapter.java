/*
 * setData copies the icon items, and null clears them. Each item is bound to its image and title.
 * An item with a non-empty link opens it with an ACTION_VIEW intent when tapped.
 */
package com.cylalin.forum.activity.infoflowmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.cylalin.forum.activity.infoflowmodule.viewholder.InfoFlowIconEntranceViewHolder;
import com.cylalin.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.image.ImageLoader;

/**
 * The icons of an icon-entrance module; a tap opens the icon's link.
 */
public class IconEntranceItemAdapter extends RecyclerView.Adapter<InfoFlowIconEntranceViewHolder> {

    private final Context mContext;
    private final List<InfoFlowIconEntranceEntity.ItemsBean> items = new ArrayList<>();

    public IconEntranceItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<InfoFlowIconEntranceEntity.ItemsBean> data) {
        items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InfoFlowIconEntranceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoFlowIconEntranceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_icon_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InfoFlowIconEntranceViewHolder holder, int position) {
        final InfoFlowIconEntranceEntity.ItemsBean item = items.get(position);
        // Concatenating with "" turns the icon into a string, so a null icon becomes "null".
        ImageLoader.load(holder.iconView, "" + item.getIcon());
        holder.titleView.setText(item.getTitle());
        // The listener is cleared because holders are reused; otherwise a row without a link could
        // keep another item's link.
        if (TextUtils.isEmpty(item.getDirect())) {
            holder.itemView.setOnClickListener(null);
        } else {
            // Reads the link from the item bound to this holder when the tap happens.
            holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDirect()))));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

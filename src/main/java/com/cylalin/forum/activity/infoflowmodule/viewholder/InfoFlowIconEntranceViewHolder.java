/*
 * Looks up one icon entry's image and title once, when the holder is built. The nested decoration
 * spaces the cells of a grid so that every gap between columns equals the margin and the outer
 * edges get none.
 */
package com.cylalin.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One icon of an icon-entrance module.
 */
public class InfoFlowIconEntranceViewHolder extends BaseView {

    public SimpleDraweeView iconView;
    public TextView titleView;

    public InfoFlowIconEntranceViewHolder(View itemView) {
        super(itemView);
        iconView = getView(R.id.sdv_icon);
        titleView = getView(R.id.tv_title);
    }

    /**
     * Spaces the icons of a grid of spanCount columns evenly, 10dp apart, with 10dp between rows.
     */
    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int margin;

        public MarginDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            // Converts 10dp to pixels with the screen density.
            this.margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column comes from the adapter position, so the spacing depends on where the item
            // sits in the grid.
            int column = position % spanCount;
            // With spanCount 4 and margin 40, the columns get left/right offsets of 0/30, 10/20,
            // 20/10 and 30/0. Each gap sums to 40, and each cell gives up the same 30 px.
            outRect.left = column * margin / spanCount;
            outRect.right = margin - (column + 1) * margin / spanCount;
            // Items in the first row get no top offset, so nothing is added above the grid.
            if (position >= spanCount) {
                outRect.top = margin;
            }
        }
    }
}

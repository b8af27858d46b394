/*
 * Drives an ItemTouchHelper over a RecyclerView and forwards each gesture to an ItemTouchAdapter,
 * which makes the actual list change. While dragging, the helper asks getMovementFlags and
 * canDropOver, reports each swap through onMove, and brackets the drag with onSelectedChanged at
 * the start and clearView at the end. The drop limit is the size of the list
 * MyApplication.getmSeletedImg() returns, so that list and the adapter's rows must agree.
 */
package com.cylalin.forum.newforum.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.MyApplication;

/**
 * Lets the publish photo grid be reordered by dragging in any direction; swiping is off.
 */
public class ChooseImageTouchCallbackForPublish extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    public ChooseImageTouchCallbackForPublish(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so the helper never starts a swipe and no gesture reaches onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the swap was accepted, so it keeps dragging from the new
        // slot; the adapter must move its data and notify, or the view and the data diverge.
        adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition(), viewHolder);
        return true;
    }

    /**
     * Only photos trade places: the add tile after them (past the selection) neither moves nor takes a drop.
     */
    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // With 3 selected images, positions 0 to 2 accept drops; a drag onto position 3, the tile
        // after them, is refused, as is any drag started from it.
        return current.getAdapterPosition() < MyApplication.getmSeletedImg().size() && target.getAdapterPosition() < MyApplication.getmSeletedImg().size();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when the drag ends and the state returns to idle, hence the check;
        // the end is reported through clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onStartDrag(viewHolder.getAdapterPosition(), viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once per drag after the drop animation; the position is where the item ended up, or
        // NO_POSITION (-1) if it was removed meanwhile.
        adapter.onFinishDrag(viewHolder.getAdapterPosition(), viewHolder);
    }

    public interface ItemTouchAdapter {
        void onMove(int oldPosition, int newPosition, RecyclerView.ViewHolder holder);

        void onSwiped(int position);

        void onStartDrag(int pos, RecyclerView.ViewHolder holder);

        void onFinishDrag(int pos, RecyclerView.ViewHolder holder);
    }
}

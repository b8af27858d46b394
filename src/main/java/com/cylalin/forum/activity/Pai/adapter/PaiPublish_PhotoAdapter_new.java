/*
 * Shows the photos picked for a post in a RecyclerView grid, with one extra "add" entry that opens
 * the photo picker. Entries are kept in a list of path strings owned by the caller. Paths starting
 * with "http" load as URLs and all other paths load as local files, through Fresco, at a reduced
 * size. Deleting a photo plays an explosion effect on it. After a delay, the photo is removed at
 * the same index from both this list and MyApplication.getmSeletedImg(), and the "add" entry is
 * put back if needed. Drag moves swap both lists the same way, so one index points at the same
 * photo in each.
 */
package com.cylalin.forum.activity.Pai.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.activity.Forum.explosion.ExplosionField;
import com.cylalin.forum.activity.Pai.PaiPublishActivity;
import com.cylalin.forum.activity.photo.SeeSelectedPhotoActivity;
import com.cylalin.forum.newforum.callback.ChooseImageTouchCallbackForPublish;

import app.core.PhotoPickerHelper;

import java.util.Collections;
import java.util.List;

public class PaiPublish_PhotoAdapter_new extends RecyclerView.Adapter implements ChooseImageTouchCallbackForPublish.ItemTouchAdapter {
    private OnPhotosEmptyListener emptyListener;
    /**
     * Holds the caller's own list object, not a copy, so every change here is also seen by the
     * caller and by getPhotoPaths.
     */
    private List<String> photoPaths;
    private LayoutInflater inflater;
    private PaiPublishActivity activity;
    private int screenWidth;
    private ExplosionField explosionField;


    /**
     * Reads the screen width once here, and every bind uses it to size image requests.
     */
    public PaiPublish_PhotoAdapter_new(PaiPublishActivity activity, List<String> photoPaths) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.photoPaths = photoPaths;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        explosionField = new ExplosionField(activity);
    }

    /**
     * Unlike prependItems, this does not call ensureAddButton. The new items go after any "add"
     * entry already present.
     */
    public void addItems(List<String> items) {
        photoPaths.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        photoPaths.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }


    /**
     * Inserting at index 0 keeps an existing "add" entry last. Example: prepending 3 paths to
     * ["add"] gives 4 entries, the "add" entry is found, and nothing changes. Prepending 9 paths
     * gives exactly 10 entries, so index 9, the "add" entry, is removed and 9 photos remain.
     */
    public void prependItems(List<String> items) {
        photoPaths.addAll(0, items);
        ensureAddButton();
        notifyDataSetChanged();
    }


    /**
     * Appends without checking for the "add" entry, like addItems.
     */
    public void addItem(String path) {
        photoPaths.add(path);
        notifyDataSetChanged();
    }


    // At ten entries the last one is dropped; otherwise the "add" entry is appended when missing
    public void ensureAddButton() {

        // Only a size of exactly 10 takes this branch. Any other size, including 11 or more, goes
        // to the scan below.
        if (photoPaths.size() == 10) {
            photoPaths.remove(9);
        } else {
            // Scans the whole list and compares strings, so any entry equal to "add" counts as the
            // button.
            boolean has = false;
            for (int i = 0; i < photoPaths.size(); i++) {
                if (photoPaths.get(i).equals("add")) {
                    has = true;
                }
            }
            if (!has) {
                photoPaths.add("add");
            }
        }

    }

    /**
     * Optional; while no listener is set, emptying the selection raises no callback.
     */
    public void setEmptyListener(OnPhotosEmptyListener listener) {
        emptyListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            final PhotoViewHolder vh = (PhotoViewHolder) holder;

            // The "add" entry shows only addView. The photo and delete views are hidden because
            // holders are reused between both kinds of row.
            if (photoPaths.get(position).equals("add")) {
                vh.addView.setVisibility(View.VISIBLE);
                vh.photoView.setVisibility(View.GONE);
                vh.deleteView.setVisibility(View.GONE);
                vh.addView.setImageURI(Uri.parse("res://" + activity.getPackageName() + "/2131558779"));
            } else {
                vh.addView.setVisibility(View.GONE);
                vh.photoView.setVisibility(View.VISIBLE);
                vh.deleteView.setVisibility(View.VISIBLE);
                Uri uri;
                if (photoPaths.get(position).startsWith("http")) {
                    uri = Uri.parse(photoPaths.get(position));
                } else {
                    uri = Uri.parse("file://" + photoPaths.get(position));
                }

                // Decodes each image at screenWidth / 4 - 14 pixels square. For a 1080-pixel-wide
                // screen that is 270 - 14 = 256.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                        .build();
                // Passing the view's current controller lets Fresco reuse it when the holder is
                // recycled.
                PipelineDraweeController controller = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(vh.photoView.getController())
                                .setImageRequest(request)
                                .build();

                vh.photoView.setController(controller);
                vh.photoView.setImageURI(uri);

                vh.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the delete icon right away, while the removal below is still
                        // pending.
                        v.setVisibility(View.INVISIBLE);
                        explosionField.explode(vh.photoView);
                        // Removal runs 490 ms after explode starts on the photo view, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reads the holder's position when the delayed task runs, not
                                    // the position it was bound at, so moves made in between are
                                    // followed. Both lists lose the same index; if the holder has
                                    // no position or the index is out of range, the exception is
                                    // caught and logged.
                                    MyApplication.getmSeletedImg().remove(vh.getAdapterPosition());
                                    photoPaths.remove(vh.getAdapterPosition());
                                    // Puts the "add" entry back if it had been dropped when the
                                    // list was full.
                                    ensureAddButton();
                                    // Emptiness is checked on the shared selection, not on
                                    // photoPaths, which still holds the "add" entry.
                                    if (MyApplication.getmSeletedImg().size() == 0 && emptyListener != null) {
                                        emptyListener.onEmpty();
                                    }
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 490);
                    }
                });
            }

            // Set on both photo and "add" rows; the current path decides which action runs.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (photoPaths.get(vh.getAdapterPosition()) != null && photoPaths.get(vh.getAdapterPosition()).equals("add")) {
                            Bundle bundle = new Bundle();
                            // A size above 1 means at least one photo sits beside the "add" entry,
                            // and then show_video is set to false. With only ["add"] the flag is
                            // left unset.
                            if (photoPaths.size() > 1) {
                                bundle.putBoolean("show_video", false);
                            }
                            PhotoPickerHelper.openPhotoPicker(activity, bundle);
                        } else {
                            Intent intent = new Intent(activity, SeeSelectedPhotoActivity.class);
                            // Sends the current position so the preview can open at that photo.
                            // The result comes back to the activity under request code 520.
                            intent.putExtra("position", vh.getAdapterPosition());
                            activity.startActivityForResult(intent, 520);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo_nine, parent, false));
    }

    @Override
    public void onMove(int oldPosition, int newPosition, RecyclerView.ViewHolder holder) {
        // Ignores moves whose old or new index lies outside photoPaths.
        if (oldPosition >= photoPaths.size() || newPosition >= photoPaths.size()) {
            return;
        }
        //这里的Collections是java.util包下的类
        Collections.swap(photoPaths, oldPosition, newPosition);
        // Keeps the shared selection in the same order as photoPaths, because the delete and
        // preview paths index both lists by the same position.
        Collections.swap(MyApplication.getmSeletedImg(), oldPosition, newPosition);
        //通知RecyclerView，item position改变
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onStartDrag(int pos, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onFinishDrag(int pos, RecyclerView.ViewHolder holder) {

    }

    /**
     * Ids equal positions, so an id changes whenever items are moved or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Called after a delete leaves MyApplication.getmSeletedImg() empty.
     */
    public interface OnPhotosEmptyListener {
        void onEmpty();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView, addView;
        public ImageView deleteView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.sdv_photo);
            addView = itemView.findViewById(R.id.img_add);
            deleteView = itemView.findViewById(R.id.sdv_del);
        }

    }

    /**
     * Returns the live list with a raw type; changes made through it affect this adapter directly.
     */
    public static List getPhotoPaths(PaiPublish_PhotoAdapter_new adapter) {
        return adapter.photoPaths;
    }
}

/*
 * Builds a four-column grid from a copy of the shared photo selection, adds the add tile after the
 * photos, and lets the user reorder by dragging. Picker results, whether one photo or many, are
 * turned into file paths. The paths go to the front of both the shared selection and the adapter,
 * so that position i means the same photo in both.
 */
package com.cylalin.forum.activity.Pai;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.activity.Pai.adapter.PaiPublish_PhotoAdapter_new;
import com.cylalin.forum.newforum.callback.ChooseImageTouchCallbackForPublish;

import java.util.ArrayList;
import java.util.List;

import app.core.PhotoPickerHelper;

/**
 * The photo part of a publish screen: the selected photos in a four-column grid that can be
 * reordered by dragging, with the add tile last.
 */
public class PaiPublishActivity extends AppCompatActivity {

    private PaiPublish_PhotoAdapter_new adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_publish);
        RecyclerView recyclerView = findViewById(R.id.rv_photo);
        // The grid's entries stay index-aligned with the application's selection.
        adapter = new PaiPublish_PhotoAdapter_new(this, new ArrayList<>(MyApplication.getmSeletedImg()));
        // Called after the photos are in the adapter, so the add tile follows them.
        adapter.ensureAddButton();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ChooseImageTouchCallbackForPublish(adapter)).attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and empty results change nothing.
        if (requestCode != PhotoPickerHelper.REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select pick arrives as ClipData, and a single pick arrives through getData. Both
        // keep the picked order.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // A URI whose path cannot be resolved is dropped, so there can be fewer paths than
            // picked URIs.
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        // Picked photos go in front on both lists, keeping them aligned.
        MyApplication.getmSeletedImg().addAll(0, paths);
        adapter.prependItems(paths);
    }

    private String toPath(Uri uri) {
        // A file URI carries its path directly. Any other URI is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Returns null when the provider gives no cursor or no row. The try-with-resources
            // statement closes the cursor and accepts a null one.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

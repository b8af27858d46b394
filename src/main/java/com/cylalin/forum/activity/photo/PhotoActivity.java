/*
 * Opens the system image picker once and finishes on whatever result comes back. A picked image's
 * path is returned, and unless the caller asks for the path only, it is also added to the shared
 * selection while there is room.
 */
package com.cylalin.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylalin.forum.MyApplication;

import app.core.UriUtils;

/**
 * Picks a picture from the gallery and hands its path back as the "path" result extra. Unless
 * ONLY_FOR_PATH, the path also joins the shared selection while it holds fewer than PHOTO_NUM.
 */
public class PhotoActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, such as a rotation, the picker is not launched again; its result still
        // arrives.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = UriUtils.getPath(this, data.getData());
            if (!getIntent().getBooleanExtra("ONLY_FOR_PATH", false)
                    && MyApplication.getmSeletedImg().size() < getIntent().getIntExtra("PHOTO_NUM", 9)) {
                MyApplication.getmSeletedImg().add(path);
            }
            // The path is returned even when the selection is full or ONLY_FOR_PATH is set.
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        }
        finish();
    }
}

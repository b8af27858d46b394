/*
 * Shows one photo of the shared selection at full screen.
 */
package com.cylalin.forum.activity.photo;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylalin.forum.MyApplication;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the selected photo at the "position" extra full screen; a tap closes it.
 */
public class SeeSelectedPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDraweeView photoView = new SimpleDraweeView(this);
        setContentView(photoView);
        // The "position" extra defaults to 0 and must be a valid index into the shared selection,
        // or get throws.
        String path = MyApplication.getmSeletedImg().get(getIntent().getIntExtra("position", 0));
        photoView.setImageURI(path.startsWith("http") ? Uri.parse(path) : Uri.parse("file://" + path));
        photoView.setOnClickListener(v -> finish());
    }
}

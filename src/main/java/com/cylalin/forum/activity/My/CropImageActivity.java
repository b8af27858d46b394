/*
 * Decodes the file at the "path" extra once and shows it. Confirming cuts the largest centred
 * square from it, writes that square as JPEG at quality 100 into the cache directory, and returns
 * the new path. The button always finishes the screen. The result is OK only when the file was
 * written; otherwise the caller gets the default cancelled result.
 */
package com.cylalin.forum.activity.My;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture of the "path" extra; confirming crops its centre square into a new file whose
 * path is handed back as the "path" result extra.
 */
public class CropImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile gives null for a missing or unreadable file; confirming then just finishes
        // the screen.
        final Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirmButton = new Button(this);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(v -> {
            if (bitmap != null) {
                // The square side is the shorter edge, and the offsets centre the square. For
                // example, 400×300 gives size 300 taken from x 50, y 0.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
                // The millisecond timestamp keeps the names of separate crops apart. A missing
                // "isPhoto" extra joins the name as "null", because Java string concatenation
                // writes null that way.
                File file = new File(getCacheDir(), getIntent().getStringExtra("isPhoto") + "_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            finish();
        });
        layout.addView(confirmButton);
        setContentView(layout);
    }
}

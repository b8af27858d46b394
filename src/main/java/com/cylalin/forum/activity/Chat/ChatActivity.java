/*
 * Shows the "nickname" extra as the screen's only view; a missing extra shows empty text.
 */
package com.cylalin.forum.activity.Chat;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat screen, opened with the "uid" of the user to chat with; it shows the "nickname" extra.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("nickname"));
        setContentView(titleView);
    }
}

/*
 * Shows the "uid" extra as text; a missing extra shows as "uid: null".
 */
package com.cylalin.forum.activity.My;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A user's home page, for the user whose id comes in the "uid" extra.
 */
public class PersonHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView uidView = new TextView(this);
        uidView.setText("uid: " + getIntent().getStringExtra("uid"));
        setContentView(uidView);
    }
}

/*
 * An AppCompatTextView exposing only the two-argument constructor that layout inflation uses; it
 * adds no behaviour of its own.
 */
package com.qianfanyun.qfui.rlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the qfui layouts, used as a button in the publish screens.
 */
public class RTextView extends AppCompatTextView {

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

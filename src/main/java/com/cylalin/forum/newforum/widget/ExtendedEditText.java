/*
 * An AppCompatEditText with only the (Context, AttributeSet) constructor, so it is built by layout
 * inflation.
 */
package com.cylalin.forum.newforum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

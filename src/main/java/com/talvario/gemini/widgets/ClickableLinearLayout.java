/*
 * LinearLayout that takes touch handling away from its children while it is clickable, so a tap
 * anywhere inside counts for the layout.
 */
package com.talvario.gemini.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout {

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends this gesture's later events to the layout's own onTouchEvent
        // instead of its children.
        if (isClickable()) {
            // force click
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }
}

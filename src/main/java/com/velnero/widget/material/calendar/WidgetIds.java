/*
 * Gathers the resource ids of the calendar rows' child views as static constants, so callers refer
 * to them through this class.
 */
package com.velnero.widget.material.calendar;

import com.talvario.gemini.dashcam.R;

/**
 * The view ids inside the calendar's row layouts (see WidgetLayouts).
 */
public final class WidgetIds {
    public static final int eventView = R.id.eventView;
    public static final int startLayout = R.id.startLayout;
    public static final int endLayout = R.id.endLayout;
    public static final int eventTitle = R.id.eventTitle;
    public static final int topDivider = R.id.topDivider;
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int titleView = R.id.titleView;

    /**
     * Private, so this holder of constants cannot be instantiated.
     */
    private WidgetIds() {
    }
}

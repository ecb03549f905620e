package com.velnero.widget.material.calendar;

import com.talvario.gemini.dashcam.R;

/**
 * The calendar's row layouts, as the app.calendar.binding classes inflate them.
 */
public final class WidgetLayouts {
    public static final int eventLayout = R.layout.calendar_event;
    public static final int footerLayout = R.layout.calendar_footer;
    public static final int rowLayout = R.layout.calendar_row;
    public static final int titleLayout = R.layout.calendar_title;

    private WidgetLayouts() {
    }
}

/*
 * Binds the calendar event layout to typed fields. inflate creates the layout and optionally
 * attaches it to a parent. bind then looks up the event view, the start and end layouts, the title
 * text and two dividers by resource id, and keeps them with the root FrameLayout. Callers reach
 * the children through the public fields and the root through getRoot.
 */
package app.calendar.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnero.widget.material.calendar.EventView;
import com.velnero.widget.material.calendar.WidgetIds;
import com.velnero.widget.material.calendar.WidgetLayouts;

public final class EventBinding implements ViewBinding {
    public final EventView eventView;
    public final LinearLayout endLayout;
    public final View bottomDivider;
    public final View topDivider;
    public final LinearLayout startLayout;
    public final TextView titleView;
    private final FrameLayout rootView;
    /**
     * Argument order matters: the first LinearLayout becomes startLayout and the second becomes
     * endLayout, matching the order in which bind finds them.
     */
    private EventBinding(FrameLayout frameLayout, EventView eventView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, View view, View view2) {
        rootView = frameLayout;
        this.eventView = eventView;
        startLayout = linearLayout;
        endLayout = linearLayout2;
        titleView = textView;
        topDivider = view;
        bottomDivider = view2;
    }

    /**
     * Looks the children up one at a time and stops at the first one not found. i always holds the
     * id of the latest lookup, so the thrown message names exactly the missing view. For example,
     * a layout lacking only the bottom divider reports that divider's resource name.
     */
    public static EventBinding bind(View view) {
        int i = WidgetIds.eventView;
        EventView eventView = (EventView) ViewBindings.findChildViewById(view, i);
        if (eventView != null) {
            i = WidgetIds.startLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = WidgetIds.endLayout;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout2 != null) {
                    i = WidgetIds.eventTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = WidgetIds.topDivider;
                        View topDividerView = ViewBindings.findChildViewById(view, i);
                        if (topDividerView != null) {
                            i = WidgetIds.bottomDivider;
                            View bottomDividerView = ViewBindings.findChildViewById(view, i);
                            if (bottomDividerView != null) {
                                // The root view itself must be a FrameLayout, or this cast fails
                                // with ClassCastException.
                                return new EventBinding((FrameLayout) view, eventView, linearLayout, linearLayout2, textView, topDividerView, bottomDividerView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false and adds the view by hand only when z is true, so viewGroup
     * must be non-null in that case.
     */
    public static EventBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(WidgetLayouts.eventLayout, viewGroup, false);
        if (z) viewGroup.addView(viewInflate);
        return bind(viewInflate);
    }

    @Override // ViewBinding
    public FrameLayout getRoot() {
        return rootView;
    }
}

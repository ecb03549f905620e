/*
 * Binds the calendar title layout. inflate creates it and optionally attaches it to a parent. bind
 * finds the title TextView by id and keeps it alongside the root FrameLayout that getRoot returns.
 */
package app.calendar.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnero.widget.material.calendar.WidgetIds;
import com.velnero.widget.material.calendar.WidgetLayouts;

public final class TitleBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView titleView;
    private  TitleBinding(FrameLayout frameLayout, TextView textView) {
        rootView = frameLayout;
        this.titleView = textView;
    }

    /**
     * If the TextView is missing, the NullPointerException message carries the resource name of
     * the id that was looked up. A root that is not a FrameLayout fails the cast instead.
     */
    public static TitleBinding bind(View view) {
        int i = WidgetIds.titleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            return new TitleBinding((FrameLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * When z is true the view is added to viewGroup after inflation, so viewGroup must then be
     * non-null.
     */
    public static TitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(WidgetLayouts.titleLayout, viewGroup, false);
        if (z) viewGroup.addView(viewInflate);
        return bind(viewInflate);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

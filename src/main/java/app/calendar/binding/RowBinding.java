/*
 * Wraps the row layout's root view in a binding that has no child fields. inflate builds the
 * layout, optionally adds it to the given parent, and hands it to bind.
 */
package app.calendar.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.velnero.widget.material.calendar.WidgetLayouts;

public final class RowBinding implements ViewBinding {
    private final LinearLayout rootView;

    private RowBinding(LinearLayout linearLayout) {
        rootView = linearLayout;
    }

    /**
     * A null view throws NullPointerException with the message "rootView"; a view that is not a
     * LinearLayout fails the cast instead.
     */
    public static RowBinding bind(View view) {
        if (view != null) {
            return new RowBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    public static RowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(WidgetLayouts.rowLayout, viewGroup, false);
        if (z) viewGroup.addView(viewInflate);
        return bind(viewInflate);
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return rootView;
    }
}

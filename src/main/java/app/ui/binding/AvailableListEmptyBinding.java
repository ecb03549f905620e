/*
 * Wraps the LinearLayout root of the available_list_empty layout, which has no child views with
 * ids to look up, so binding is only a null check and a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;

public final class AvailableListEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;

    private AvailableListEmptyBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AvailableListEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false while still passing parent lets the inflater give
        // the root layout params from parent; attaching afterwards through addView needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.available_list_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AvailableListEmptyBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new AvailableListEmptyBinding((LinearLayout) rootView);
    }
}

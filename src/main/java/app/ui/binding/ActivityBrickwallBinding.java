/*
 * Binds the activity_brickwall layout, which has no required children. The binding only holds the
 * LinearLayout root that inflate creates and bind wraps.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityBrickwallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityBrickwallBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBrickwallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrickwallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false keeps the returned view as the new root;
        // attaching happens just below, and only on request.
        View root = inflater.inflate(R.layout.activity_brickwall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrickwallBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout throws ClassCastException here.
        return new ActivityBrickwallBinding((LinearLayout) rootView);
    }
}

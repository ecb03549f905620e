/*
 * Binds the activity_be_patient layout, which has no required child views, so the binding only
 * exposes its LinearLayout root. inflate creates the tree and bind wraps it without any lookups.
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

/**
 * Binding for the be patient activity layout.
 * The layout has no bound child views; this binding provides access to its root layout.
 */
public final class ActivityBePatientBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityBePatientBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBePatientBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBePatientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_be_patient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBePatientBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast below and be stored, because casting
        // null never throws.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityBePatientBinding((LinearLayout) rootView);
    }
}

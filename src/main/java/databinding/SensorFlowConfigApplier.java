/*
 * Wraps the ConstraintLayout root of the activity_panic_detail layout, which exposes no child
 * views, so bind only checks for null and casts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;

public final class SensorFlowConfigApplier implements ViewBinding {
    private final ConstraintLayout rootView;

    private SensorFlowConfigApplier(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SensorFlowConfigApplier inflate(LayoutInflater inflater) {
        // No-parent form: the root is inflated without parent layout params and left detached.
        return inflate(inflater, null, false);
    }

    public static SensorFlowConfigApplier inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since it is attached through addView
        // rather than by the inflater.
        View root = inflater.inflate(R.layout.activity_panic_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SensorFlowConfigApplier bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SensorFlowConfigApplier((ConstraintLayout) rootView);
    }
}

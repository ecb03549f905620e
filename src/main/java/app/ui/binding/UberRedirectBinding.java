/*
 * Wraps the RelativeLayout root of a layout with no id-bearing children, so binding is only a null
 * check and a cast, and there are no public view fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;

public final class UberRedirectBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private UberRedirectBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static UberRedirectBinding inflate(LayoutInflater inflater) {
        // Convenience form with no parent: the root gets no parent layout params and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static UberRedirectBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_uber_redirect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UberRedirectBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new UberRedirectBinding((RelativeLayout) rootView);
    }
}

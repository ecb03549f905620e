/*
 * Binds the activity_auth layout, whose only required child is the FragmentContainerView nhAuth.
 * The one-argument inflate delegates with no parent, the three-argument inflate creates the tree
 * and passes it to bind, and bind either returns the binding or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the authentication screen. Contains the fragment container.
 * */

public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView nhAuth;

    private ActivityAuthBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView nhAuth) {
        this.rootView = rootView;
        this.nhAuth = nhAuth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the root gets no container layout params, and the caller
        // must place getRoot() somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.nh_auth;
            FragmentContainerView nhAuth = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (nhAuth == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type fails this cast with
            // ClassCastException.
            return new ActivityAuthBinding((LinearLayout) rootView, nhAuth);
        }
        // Reached only when the nh_auth lookup returned null; getResourceName turns that id into
        // its package:id/nh_auth form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the video_share_layout_empty layout: a ConstraintLayout root and one
 * required text view. inflate creates the tree and calls bind, which looks the text view up by id
 * and throws, naming it, if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoShareLayoutEmptyBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView novideos;

    private VideoShareLayoutEmptyBinding(ConstraintLayout rootView, TextView novideos) {
        this.rootView = rootView;
        this.novideos = novideos;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VideoShareLayoutEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching gives the root parent-based layout params;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.video_share_layout_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoShareLayoutEmptyBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.novideos;
            TextView novideos = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (novideos == null) {
                break missingId;
            }

            // There is only one lookup, so reaching here means novideos was found; the cast still
            // throws ClassCastException if the root is not a ConstraintLayout.
            return new VideoShareLayoutEmptyBinding((ConstraintLayout) rootView, novideos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

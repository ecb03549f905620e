/*
 * Gives typed access to the video_share_list layout: four text views and the root, which is
 * exposed both by getRoot and as rootContainer. inflate creates the tree and calls bind. bind
 * resolves the four ids under the ConstraintLayout root in a fixed order and builds the binding
 * only when all are present, otherwise it throws with the first missing resource name.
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

public final class VideoShareListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView createdDate;

    /**
     * Same object as rootView; bind assigns the root here instead of looking it up.
     */
    public final ConstraintLayout rootContainer;

    public final TextView sourceValue;

    public final TextView statusValue;

    public final TextView videoTime;

    private VideoShareListBinding(ConstraintLayout rootView, TextView createdDate,
            ConstraintLayout rootContainer, TextView sourceValue, TextView statusValue,
            TextView videoTime) {
        this.rootView = rootView;
        this.createdDate = createdDate;
        this.rootContainer = rootContainer;
        this.sourceValue = sourceValue;
        this.statusValue = statusValue;
        this.videoTime = videoTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VideoShareListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root takes layout params from parent without being attached; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.video_share_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoShareListBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.createdDate;
            TextView createdDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (createdDate == null) {
                break missingId;
            }

            // Cast of the root between lookups; unlike the children it cannot be missing, but a
            // root of another type throws ClassCastException.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.sourceValue;
            TextView sourceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sourceValue == null) {
                break missingId;
            }

            id = R.id.statusValue;
            TextView statusValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusValue == null) {
                break missingId;
            }

            id = R.id.videoTime;
            TextView videoTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoTime == null) {
                break missingId;
            }

            return new VideoShareListBinding((ConstraintLayout) rootView, createdDate, rootContainer, sourceValue, statusValue, videoTime);
        }
        // id holds the lookup that failed. A missing statusValue, for example, gives a message
        // ending in package:id/statusValue, and videoTime is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

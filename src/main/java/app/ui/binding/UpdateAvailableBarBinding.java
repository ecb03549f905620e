/*
 * Gives typed access to a ConstraintLayout bar holding a text view and a guideline. Only bind is
 * offered, so the caller supplies a view already inflated elsewhere. bind resolves both children
 * by id and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateAvailableBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView appUpdateAvailable;

    /**
     * Guideline child found by id like any other view; it is required, so a layout without it
     * cannot be bound.
     */
    public final Guideline guideline;

    private UpdateAvailableBarBinding(ConstraintLayout rootView, TextView appUpdateAvailable,
            Guideline guideline) {
        this.rootView = rootView;
        this.appUpdateAvailable = appUpdateAvailable;
        this.guideline = guideline;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UpdateAvailableBarBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.app_update_available;
            TextView appUpdateAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appUpdateAvailable == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new UpdateAvailableBarBinding((ConstraintLayout) rootView, appUpdateAvailable,
                    guideline);
        }
        // If app_update_available is absent, for example, the guideline is never searched and the
        // message ends in package:id/app_update_available.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the reset_device_layout: an icon, cancel and continue buttons, a body text, and an
 * AppCompat Toolbar bound directly as a view, not through an include binding. inflate creates the
 * tree and passes it to bind. bind finds the five children in order and returns a binding only
 * when all exist; otherwise it throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the reset device layout.
 * Provides access to the icon, the cancel and continue buttons, the body text and the toolbar.
 * */

public final class ResetDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgBbIcon;

    @NonNull
    public final MaterialButton resetCancel;

    @NonNull
    public final MaterialButton resetContinue;

    @NonNull
    public final TextView resetBody;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so every instance comes from bind with all five views resolved.
     */
    private ResetDeviceLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBbIcon,
            @NonNull MaterialButton resetCancel, @NonNull MaterialButton resetContinue,
            @NonNull TextView resetBody, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imgBbIcon = imgBbIcon;
        this.resetCancel = resetCancel;
        this.resetContinue = resetContinue;
        this.resetBody = resetBody;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent with false gives the root proper layout params and returns the root itself.
        // With attachToParent true, parent must be non-null so that addView can run.
        View root = inflater.inflate(R.layout.reset_device_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetDeviceLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_bb_icon;
            ImageView imgBbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBbIcon == null) {
                break missingId;
            }

            id = R.id.reset_cancel;
            // Both buttons are cast to MaterialButton; a view of another type with these ids would
            // throw ClassCastException instead of the missing-view error.
            MaterialButton resetCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (resetCancel == null) {
                break missingId;
            }

            id = R.id.reset_continue;
            MaterialButton resetContinue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (resetContinue == null) {
                break missingId;
            }

            id = R.id.reset_txt_body;
            TextView resetBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetBody == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Cast to the androidx.appcompat Toolbar, so the layout must use that class or a
            // subclass, not android.widget.Toolbar.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ResetDeviceLayoutBinding((ConstraintLayout) rootView, imgBbIcon, resetCancel,
                    resetContinue, resetBody, toolbar);
        }
        // If, say, reset_txt_body is absent, the three earlier lookups pass and id is left at
        // reset_txt_body. Its resource name then ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout holding a terms check box and its text. There is no inflate, so the caller passes
 * the root of an existing tree, which must be a LinearLayout. bind looks up chk_terms_accept and
 * then txt_terms_accept, and throws naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the terms acceptance layout.
 * Contains the terms text and check box.
 * */
public final class TermsAcceptBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final TextView termsText;

    /**
     * Private, so every instance has both views resolved by bind.
     */
    private TermsAcceptBinding(@NonNull LinearLayout rootView, @NonNull CheckBox termsCheckBox,
            @NonNull TextView termsText) {
        this.rootView = rootView;
        this.termsCheckBox = termsCheckBox;
        this.termsText = termsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsAcceptBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.chk_terms_accept;
            // If chk_terms_accept exists but is not a CheckBox, the cast throws ClassCastException
            // rather than the missing-view error.
            CheckBox termsCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.txt_terms_accept;
            TextView termsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            return new TermsAcceptBinding((LinearLayout) rootView, termsCheckBox, termsText);
        }
        // With the check box present but the text missing, id is still txt_terms_accept here, and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

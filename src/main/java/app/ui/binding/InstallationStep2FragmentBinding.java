/*
 * Gives typed access to the views of the installation_step2_fragment layout: a continue button, an
 * icon, a scroll container, several text views and an included toolbar wrapped in
 * ToolbarHelpBinding. inflate creates the tree and delegates to bind. bind resolves each id under
 * the ConstraintLayout root in a fixed order and builds the binding only if all eight are found.
 * The first absent view stops the search and is reported by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstallationStep2FragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton continueButton;

    public final ImageView imgBbIcon;

    public final ScrollView scroll;

    public final TextView textView;

    /**
     * Nested binding built from the included toolbar view, so callers reach its children through
     * it rather than through a raw View.
     */
    public final ToolbarHelpBinding toolBarLayout;

    public final TextView txtLivePreview;

    public final TextView txtLivePreviewSuggestion;

    public final TextView txtStickerNotice;

    private InstallationStep2FragmentBinding(ConstraintLayout rootView,
            MaterialButton continueButton, ImageView imgBbIcon, ScrollView scroll,
            TextView textView, ToolbarHelpBinding toolBarLayout, TextView txtLivePreview,
            TextView txtLivePreviewSuggestion, TextView txtStickerNotice) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.imgBbIcon = imgBbIcon;
        this.scroll = scroll;
        this.textView = textView;
        this.toolBarLayout = toolBarLayout;
        this.txtLivePreview = txtLivePreview;
        this.txtLivePreviewSuggestion = txtLivePreviewSuggestion;
        this.txtStickerNotice = txtStickerNotice;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InstallationStep2FragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but never auto-attached; attaching is done by
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.installation_step2_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: the first missing view aborts binding, so a partly filled binding is never
     * returned.
     */
    public static InstallationStep2FragmentBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.continueButton;
            MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.img_bb_icon;
            ImageView imgBbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBbIcon == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.toolBarLayout;
            // Kept as a plain View because it is handed to ToolbarHelpBinding.bind after the null
            // check instead of being cast.
            View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }
            ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

            id = R.id.txt_live_preview;
            TextView txtLivePreview = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtLivePreview == null) {
                break missingId;
            }

            id = R.id.txtLivePreviewSuggestion;
            TextView txtLivePreviewSuggestion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtLivePreviewSuggestion == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every one of the eight ids resolved.
            id = R.id.txtStickerNotice;
            TextView txtStickerNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtStickerNotice == null) {
                break missingId;
            }

            // Casting the root assumes a ConstraintLayout top element; a different root type fails
            // with ClassCastException even after all children are found.
            return new InstallationStep2FragmentBinding((ConstraintLayout) rootView, continueButton,
                    imgBbIcon, scroll, textView, binding_toolBarLayout, txtLivePreview,
                    txtLivePreviewSuggestion, txtStickerNotice);
        }
        // id is whichever lookup broke out. A missing txtStickerNotice, for example, gives a
        // message ending in its package:id/txtStickerNotice resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the lights_fragment layout: a continue button, an icon, an included toolbar wrapped in
 * ToolbarHelpBinding, a scroll view and a text view. inflate builds the tree and calls bind, which
 * looks the children up in a fixed order and throws naming the first missing id. contentLayout is
 * not looked up; it is the root itself. layoutOnBoardingToolbar is a second name for
 * onBoardingToolbar, so both pairs refer to the same objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the lights fragment layout.
 * Contains a scroll view, a text label, a continue button, an icon and the toolbar layout.
 * */
public final class LightsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final ImageView imgBbIcon;

    @NonNull
    public final ToolbarHelpBinding onBoardingToolbar;

    /** The same included toolbar, under the name the screen reads. */
    @NonNull
    public final ToolbarHelpBinding layoutOnBoardingToolbar;

    /**
     * Same object as the private rootView, never a separate child view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final TextView contentText;

    /**
     * The alias field is not a parameter; it is set from onBoardingToolbar inside, so callers
     * cannot make the two differ.
     */
    private LightsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton continueButton, @NonNull ImageView imgBbIcon,
            @NonNull ToolbarHelpBinding onBoardingToolbar,
            @NonNull ConstraintLayout contentLayout, @NonNull ScrollView scroll,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.imgBbIcon = imgBbIcon;
        this.onBoardingToolbar = onBoardingToolbar;
        this.layoutOnBoardingToolbar = onBoardingToolbar;
        this.contentLayout = contentLayout;
        this.scroll = scroll;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LightsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for the root's layout params; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.lights_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LightsFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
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

            id = R.id.layout_on_boarding_toolbar;
            // ToolbarHelpBinding.bind, called next, casts this view to Toolbar and needs a
            // needHelp child, so the included layout must have a Toolbar root.
            View onBoardingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (onBoardingToolbar == null) {
                break missingId;
            }
            ToolbarHelpBinding binding_onBoardingToolbar = ToolbarHelpBinding.bind(onBoardingToolbar);

            // The root is reused instead of searched for, because findChildViewById searches only
            // below the given view and could not return the root itself.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.scroll;
            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            // Checked last, so when both scroll and textView are absent the message names scroll.
            id = R.id.textView;
            TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            return new LightsFragmentBinding((ConstraintLayout) rootView, continueButton, imgBbIcon,
                    binding_onBoardingToolbar, contentLayout, scroll, contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

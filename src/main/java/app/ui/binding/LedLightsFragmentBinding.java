/*
 * Binds the led_lights_fragment layout, giving typed access to an icon and an included toolbar.
 * inflate builds the tree and calls bind, which requires img_bb_icon and then toolbar. The toolbar
 * view is wrapped in ToolbarBinding, so its own children are reached through that binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the LED lights fragment layout.
 * Contains the icon and the toolbar layout.
 * */
public final class LedLightsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgBbIcon;

    @NonNull
    public final ToolbarBinding toolbar;

    private LedLightsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgBbIcon, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.imgBbIcon = imgBbIcon;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LedLightsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The root is added to it below only when
        // attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.led_lights_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LedLightsFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_bb_icon;
            ImageView imgBbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBbIcon == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The view is fetched as a plain View because it is handed to ToolbarBinding.bind
            // rather than stored directly.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new LedLightsFragmentBinding((ConstraintLayout) rootView, imgBbIcon,
                    binding_toolbar);
        }
        // Runs only after a break. id is then img_bb_icon or toolbar, whichever lookup returned
        // null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the views of the activate_fragment layout as typed fields. inflate builds the view tree
 * and passes its root to bind, which looks up each required child by id in a fixed order. bind
 * either returns a binding holding all of them or throws, naming the first id it could not find.
 * The two included layouts are wrapped in their own binding classes, so their children are reached
 * through bottomBtnLayout and toolBarLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the activate fragment layout.
 * Contains the activation header, the bottom button layout, the icon, the scroll view, the title and the toolbar layout.
 * */

public final class ActivateFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout activationHeader;

    @NonNull
    public final BottomBtnLayoutBinding bottomBtnLayout;

    @NonNull
    public final ImageView imgBbIcon;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final TextView title;

    @NonNull
    public final ToolbarHelpBinding toolBarLayout;

    /**
     * Private, so every instance comes from bind with all six children already resolved.
     */
    private ActivateFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout activationHeader, @NonNull BottomBtnLayoutBinding bottomBtnLayout,
            @NonNull ImageView imgBbIcon, @NonNull ScrollView scroll, @NonNull TextView title,
            @NonNull ToolbarHelpBinding toolBarLayout) {
        this.rootView = rootView;
        this.activationHeader = activationHeader;
        this.bottomBtnLayout = bottomBtnLayout;
        this.imgBbIcon = imgBbIcon;
        this.scroll = scroll;
        this.title = title;
        this.toolBarLayout = toolBarLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivateFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater give the root the parent's layout params
        // while still returning the new root, not the parent. With attachToParent true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.activate_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivateFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.activation_header;
            LinearLayout activationHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (activationHeader == null) {
                break missingId;
            }

            id = R.id.bottom_btn_layout;
            // The included layout's root is fetched as a plain View and then wrapped by
            // BottomBtnLayoutBinding.bind. Any exception thrown inside that call propagates as is,
            // not through the missingId path.
            View bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomBtnLayout == null) {
                break missingId;
            }
            BottomBtnLayoutBinding binding_bottomBtnLayout = BottomBtnLayoutBinding.bind(bottomBtnLayout);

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

            // This id comes from com.talvario.sdk.cms.R rather than the app's R. The lookup
            // matches any view in this tree that carries that id value.
            id = com.talvario.sdk.cms.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolBarLayout;
            View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }
            // ToolbarHelpBinding.bind casts this view to Toolbar and requires a needHelp child, so
            // the included layout must have a Toolbar root.
            ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

            return new ActivateFragmentBinding((ConstraintLayout) rootView, activationHeader,
                    binding_bottomBtnLayout, imgBbIcon, scroll, title, binding_toolBarLayout);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null. For
        // example, a missing R.id.scroll becomes a resource name of the form package:id/scroll in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

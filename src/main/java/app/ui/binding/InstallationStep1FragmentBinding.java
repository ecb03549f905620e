/*
 * Gives typed access to the views of the installation_step1_fragment layout. inflate creates the
 * tree and calls bind, which looks up six children under the ConstraintLayout root by id and
 * returns a binding holding them all; one of them is wrapped in its own ToolbarHelpBinding.
 * Lookups run in a fixed order and stop at the first absent view, which is reported by resource
 * name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstallationStep1FragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton continueButton;

    public final LinearLayout physicalPluginHeader;

    public final ScrollView scroll;

    public final TextView textView;

    /**
     * Nested binding for the included toolbar, stored instead of the raw view found under the
     * toolBarLayout id.
     */
    public final ToolbarHelpBinding toolBarLayout;

    public final TextView watchVideo;

    private InstallationStep1FragmentBinding(ConstraintLayout rootView,
            MaterialButton continueButton, LinearLayout physicalPluginHeader, ScrollView scroll,
            TextView textView, ToolbarHelpBinding toolBarLayout, TextView watchVideo) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.physicalPluginHeader = physicalPluginHeader;
        this.scroll = scroll;
        this.textView = textView;
        this.toolBarLayout = toolBarLayout;
        this.watchVideo = watchVideo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InstallationStep1FragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent but not attached; when attachToParent is true,
        // parent must be non-null because addView attaches it explicitly.
        View root = inflater.inflate(R.layout.installation_step1_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InstallationStep1FragmentBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.continueButton;
            MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.physical_plugin_header;
            LinearLayout physicalPluginHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (physicalPluginHeader == null) {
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
            // Looked up as a plain View because it is bound by ToolbarHelpBinding.bind instead of
            // being cast here.
            View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never receives a null view from
            // this method.
            ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

            id = R.id.watch_video;
            TextView watchVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (watchVideo == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout; any other type
            // throws ClassCastException.
            return new InstallationStep1FragmentBinding((ConstraintLayout) rootView, continueButton,
                    physicalPluginHeader, scroll, textView, binding_toolBarLayout, watchVideo);
        }
        // Reached only by a break. id names the failed lookup: with scroll absent the message ends
        // in a resource name such as package:id/scroll, and textView, toolBarLayout and
        // watch_video are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the physical plugin screen: a continue button, a header, a scroll view, a title, a
 * watch-video text and an included help toolbar under a ConstraintLayout root. bind finds each in
 * order, wraps the toolbar in ToolbarHelpBinding, and throws with the first missing ID's resource
 * name. The constructor stores that one toolbar binding in two fields, so either spelling reaches
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

public final class PhysicalPluginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton butContinue;

  @NonNull
  public final LinearLayout physicalPluginHeader;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView title;

  /**
   * Holds the same ToolbarHelpBinding as toolbarLayout; changing one assignment without the other
   * would let the two names point at different objects.
   */
  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  /** The same included toolbar, under the name the screen reads. */
  @NonNull
  public final ToolbarHelpBinding toolbarLayout;

  @NonNull
  public final TextView watchVideo;

  private PhysicalPluginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton butContinue, @NonNull LinearLayout physicalPluginHeader,
      @NonNull ScrollView scroll, @NonNull TextView title,
      @NonNull ToolbarHelpBinding toolBarLayout, @NonNull TextView watchVideo) {
    this.rootView = rootView;
    this.butContinue = butContinue;
    this.physicalPluginHeader = physicalPluginHeader;
    this.scroll = scroll;
    this.title = title;
    this.toolBarLayout = toolBarLayout;
    // Copies the toolBarLayout parameter rather than doing a separate lookup, so both fields refer
    // to one binding instance.
    this.toolbarLayout = toolBarLayout;
    this.watchVideo = watchVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalPluginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent adds the root to parent afterwards and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.physical_plugin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalPluginFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.but_continue;
      MaterialButton butContinue = ViewBindings.findChildViewById(rootView, id);
      if (butContinue == null) {
        break missingId;
      }

      id = R.id.physical_plugin_header;
      LinearLayout physicalPluginHeader = ViewBindings.findChildViewById(rootView, id);
      if (physicalPluginHeader == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The title ID comes from another module's R class rather than the app's own, so the layout
      // must use that shared ID.
      id = com.talvario.sdk.cms.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // Runs only after the null check. ToolbarHelpBinding.bind resolves the included toolbar's
      // children, and the result feeds both toolbar fields.
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      id = R.id.watch_video;
      TextView watchVideo = ViewBindings.findChildViewById(rootView, id);
      if (watchVideo == null) {
        break missingId;
      }

      return new PhysicalPluginFragmentBinding((ConstraintLayout) rootView, butContinue,
          physicalPluginHeader, scroll, title, binding_toolBarLayout, watchVideo);
    }
    // Turns the stored id into a resource name, so the message identifies which of the six lookups
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

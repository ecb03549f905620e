/*
 * Binds the live preview onboarding screen. Two included layouts, a camera view container and a
 * toolbar, are each wrapped in a nested binding, alongside a continue button, a skip link, a
 * header row, a scroll area and instruction text. inflate builds the layout and passes it to bind.
 * bind searches each ID in a fixed order, converts the included views into their bindings as it
 * finds them, and throws on the first missing ID. The object is built only after every lookup
 * succeeds.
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

/**
 * View binding for {@link R.layout#onboarding_livepreview_fragment} layout.
 */
public final class OnboardingLivePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a DashcamVideosBinding built from the view with ID camera_view_container, not that view
   * itself.
   */
  @NonNull
  public final DashcamVideosBinding cameraViewContainer;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final LinearLayout physicalPluginHeader;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView skipLiveVideo;

  @NonNull
  public final TextView textView;

  /**
   * The field name keeps the ID's spelling toolBarLayout; it holds a ToolbarHelpBinding rather
   * than the raw view.
   */
  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  @NonNull
  public final TextView txtLivePreviewInstructions;

  /**
   * Arguments are stored exactly as given; bind passes the two nested bindings in the slots where
   * other bindings would pass raw views.
   */
  private OnboardingLivePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DashcamVideosBinding cameraViewContainer, @NonNull MaterialButton continueButton,
      @NonNull LinearLayout physicalPluginHeader, @NonNull ScrollView scroll,
      @NonNull TextView skipLiveVideo, @NonNull TextView textView,
      @NonNull ToolbarHelpBinding toolBarLayout, @NonNull TextView txtLivePreviewInstructions) {
    this.rootView = rootView;
    this.cameraViewContainer = cameraViewContainer;
    this.continueButton = continueButton;
    this.physicalPluginHeader = physicalPluginHeader;
    this.scroll = scroll;
    this.skipLiveVideo = skipLiveVideo;
    this.textView = textView;
    this.toolBarLayout = toolBarLayout;
    this.txtLivePreviewInstructions = txtLivePreviewInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root takes the parent's layout params; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.onboarding_livepreview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLivePreviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // id is reassigned before each search, so a break from this labeled block always leaves the ID
    // of the view that was not found; for example, if skipLiveVideo is missing, textView and the
    // later views are never searched.
    missingId: {
      id = R.id.camera_view_container;
      View cameraViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewContainer == null) {
        break missingId;
      }
      // DashcamVideosBinding.bind runs as soon as its view is found, before the later lookups; if
      // it throws, the later IDs are never checked.
      DashcamVideosBinding binding_cameraViewContainer = DashcamVideosBinding.bind(cameraViewContainer);

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      id = R.id.skipLiveVideo;
      TextView skipLiveVideo = ViewBindings.findChildViewById(rootView, id);
      if (skipLiveVideo == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      id = R.id.txt_live_preview_instructions;
      TextView txtLivePreviewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtLivePreviewInstructions == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new OnboardingLivePreviewBinding((ConstraintLayout) rootView,
          binding_cameraViewContainer, continueButton, physicalPluginHeader, scroll,
          skipLiveVideo, textView, binding_toolBarLayout, txtLivePreviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

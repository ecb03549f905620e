/*
 * Binds the live preview intro layout: a continue button, a header row, a scroll area, a text, a
 * watch video link and a nested toolbar binding. inflate builds the layout and passes the root to
 * bind. bind looks up each ID in turn and wraps the toolbar view in its binding. It either returns
 * a fully populated object or throws naming the first missing ID.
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
 * View binding for {@link R.layout#onboarding_livepreview_intro_fragment} layout.
 */
public final class OnboardingLivePreviewIntroBinding implements ViewBinding {
  /**
   * The layout root; bind casts the passed view to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final LinearLayout physicalPluginHeader;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView;

  /**
   * A nested ToolbarHelpBinding built from the view with ID toolBarLayout, not the view itself.
   */
  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  @NonNull
  public final TextView watchVideo;

  private OnboardingLivePreviewIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull LinearLayout physicalPluginHeader,
      @NonNull ScrollView scroll, @NonNull TextView textView,
      @NonNull ToolbarHelpBinding toolBarLayout, @NonNull TextView watchVideo) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.physicalPluginHeader = physicalPluginHeader;
    this.scroll = scroll;
    this.textView = textView;
    this.toolBarLayout = toolBarLayout;
    this.watchVideo = watchVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLivePreviewIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it after inflating
    // with false.
    View root = inflater.inflate(R.layout.onboarding_livepreview_intro_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLivePreviewIntroBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id naming the missing view; for example, a layout without
    // watch_video passes all earlier checks, including the toolbar bind, and then fails with
    // watch_video named.
    missingId: {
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
      // ToolbarHelpBinding.bind runs before watch_video is checked; if it throws, watch_video is
      // never searched.
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      id = R.id.watch_video;
      TextView watchVideo = ViewBindings.findChildViewById(rootView, id);
      if (watchVideo == null) {
        break missingId;
      }

      return new OnboardingLivePreviewIntroBinding((ConstraintLayout) rootView, continueButton,
          physicalPluginHeader, scroll, textView, binding_toolBarLayout, watchVideo);
    }
    // getResourceName turns the numeric id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

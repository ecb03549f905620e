/*
 * Binds the live_preview_fragment layout: an included camera area wrapped by a nested
 * DashcamVideosBinding, a connection status text, a footer, a retry button and a toolbar with its
 * title. bind resolves the included camera area first and builds its nested binding before
 * checking the other five children. It then constructs the binding in one call or throws naming
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LivePreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a raw view: callers reach the camera area's inner views through this nested binding.
   */
  @NonNull
  public final DashcamVideosBinding cameraViewContainer;

  @NonNull
  public final TextView connectionText;

  @NonNull
  public final ConstraintLayout layoutFooter;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private LivePreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DashcamVideosBinding cameraViewContainer, @NonNull TextView connectionText,
      @NonNull ConstraintLayout layoutFooter, @NonNull Button retryButton,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.cameraViewContainer = cameraViewContainer;
    this.connectionText = connectionText;
    this.layoutFooter = layoutFooter;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePreviewFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      // The include is found by its camera_view_container ID, and only the view found here is
      // handed to the nested bind.
      View cameraViewContainer = ViewBindings.findChildViewById(rootView, R.id.camera_view_container);
      if (cameraViewContainer == null) {
        id = R.id.camera_view_container;
        break missingId;
      }
      // Built before connectionText is checked, so the nested binding's lookups run even when a
      // later child turns out to be missing.
      DashcamVideosBinding binding_cameraViewContainer = DashcamVideosBinding.bind(cameraViewContainer);

      TextView connectionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.connectionText);
      if (connectionText == null) {
        id = R.id.connectionText;
        break missingId;
      }
      ConstraintLayout layoutFooter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutFooter);
      if (layoutFooter == null) {
        id = R.id.layoutFooter;
        break missingId;
      }
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.retryButton);
      if (retryButton == null) {
        id = R.id.retryButton;
        break missingId;
      }
      // Looked up as a plain Toolbar with a separate title TextView, not as an included toolbar
      // layout with its own binding.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        id = R.id.toolbarTitle;
        break missingId;
      }
      return new LivePreviewFragmentBinding((ConstraintLayout) rootView,
          binding_cameraViewContainer, connectionText, layoutFooter, retryButton, toolbar,
          toolbarTitle);
    }
    // Example: a root missing both retryButton and toolbarTitle reports only retryButton, because
    // the search stops at the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

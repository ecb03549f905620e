/*
 * Gives typed access to the views of the installation video activity layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which checks six child
 * views in a fixed order. The contentLayout field is not a lookup at all but the root itself. If a
 * child is missing, bind throws a NullPointerException naming the first absent id, so every field
 * of a built binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

public final class InstallationVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView changeOrientationButton;

  /**
   * The same object as the root: bind assigns it from rootView, so it and getRoot always return
   * one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind, once every lookup has succeeded.
   */
  private InstallationVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView changeOrientationButton, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull MaterialButton retryButton,
      @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.changeOrientationButton = changeOrientationButton;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.loadingBar = loadingBar;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallationVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attachment is done below when
    // requested.
    View root = inflater.inflate(R.layout.activity_installation_video, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallationVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Labeled block: each null lookup breaks out with id still holding the id that failed, for the
    // message after the block.
    missingId: {
      id = R.id.change_orientation;
      ImageView changeOrientationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeOrientationButton == null) {
        break missingId;
      }

      // No lookup here, so id keeps change_orientation's value, and a root that is not a
      // ConstraintLayout throws ClassCastException at this cast before errorLayout is even
      // searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      // The WebView is only found here; bind does not configure it or load content into it.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again, which cannot fail here because the same cast above already
      // succeeded.
      return new InstallationVideoBinding((ConstraintLayout) rootView, changeOrientationButton,
          contentLayout, errorLayout, errorText, loadingBar, retryButton, toolbar, webView);
    }
    // The failing id becomes its resource name, for example errorView, so the message names the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

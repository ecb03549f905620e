/*
 * Binds one item of the onboarding start dialog: a description text, an image and a separator view
 * under a ConstraintLayout root. inflate builds the layout and passes it to bind, which finds each
 * child in order and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * View binding for {@link R.layout#item_onboarding_start_dialog} layout.
 */
public final class OnboardingStartDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  /**
   * The root itself rather than a looked-up child; bind assigns the same cast root here and to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Found under the ID view, not separatorView.
   */
  @NonNull
  public final View separatorView;

  private OnboardingStartDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull ConstraintLayout container, @NonNull View separatorView) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.container = container;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingStartDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_onboarding_start_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingStartDialogItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks here with id naming the missing view; if desc is absent, image and
    // view are never searched.
    missingId: {
      id = R.id.desc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Unlike desc and view, the image ID comes from com.talvario.sdk.cms.R, not the imported
      // dashcam R.
      id = com.talvario.sdk.cms.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, before view is
      // looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new OnboardingStartDialogItemBinding((ConstraintLayout) rootView, description, image,
          container, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the review popup card: a close icon, three rating images inside a container, a title and a
 * subtitle. Callers can inflate with no parent through the one-argument inflate, inflate into a
 * parent, or bind an existing view, and both inflate paths end in bind. bind checks each ID in
 * turn and throws on the first one missing, so every field of a returned object is set and the
 * root is the card itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for {@link R.layout#custom_review_popup} layout.
 */
public final class CustomReviewPopupBinding implements ViewBinding {
  /**
   * The card that getRoot returns; bind casts the passed root to MaterialCardView, which fails
   * with ClassCastException for any other root type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView ratingHappy;

  @NonNull
  public final ImageView ratingOkay;

  @NonNull
  public final ImageView ratingSad;

  /**
   * Looked up on its own ID, separately from the three rating images, so a layout without the
   * container ID fails the bind even if the images are present.
   */
  @NonNull
  public final RelativeLayout smileyContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private CustomReviewPopupBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView ratingHappy,
      @NonNull ImageView ratingOkay, @NonNull ImageView ratingSad,
      @NonNull RelativeLayout smileyContainer, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.ratingHappy = ratingHappy;
    this.ratingOkay = ratingOkay;
    this.ratingSad = ratingSad;
    this.smileyContainer = smileyContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: the popup is neither attached nor given a parent's
   * layout params, so the caller must place the returned root itself.
   */
  @NonNull
  public static CustomReviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomReviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null since addView is called on it; the
    // one-argument overload always passes false, so that path never needs a parent.
    View root = inflater.inflate(R.layout.custom_review_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomReviewPopupBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // The label lets any failed lookup skip straight to the throw with id still set; for example,
    // if rating_okay is absent, ratingSad and the later views are never searched and the message
    // names rating_okay.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.rating_happy;
      ImageView ratingHappy = ViewBindings.findChildViewById(rootView, id);
      if (ratingHappy == null) {
        break missingId;
      }

      id = R.id.rating_okay;
      ImageView ratingOkay = ViewBindings.findChildViewById(rootView, id);
      if (ratingOkay == null) {
        break missingId;
      }

      id = R.id.rating_sad;
      ImageView ratingSad = ViewBindings.findChildViewById(rootView, id);
      if (ratingSad == null) {
        break missingId;
      }

      id = R.id.smiley_container;
      RelativeLayout smileyContainer = ViewBindings.findChildViewById(rootView, id);
      if (smileyContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title ID comes from com.talvario.sdk.cms.R, while the other IDs use the imported
      // dashcam R.
      id = com.talvario.sdk.cms.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomReviewPopupBinding((MaterialCardView) rootView, closeIcon, ratingHappy,
          ratingOkay, ratingSad, smileyContainer, subtitle, title);
    }
    // getResourceName resolves id to package:type/entry, so the message shows which package's ID
    // was missing, which matters here because title comes from a different R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

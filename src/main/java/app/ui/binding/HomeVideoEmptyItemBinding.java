/*
 * Binds the empty video item layout: a thumbnail image inside its card frame, and a text column
 * holding title, description and action. inflate builds the layout and delegates to bind. bind
 * finds each child in a fixed order and throws on the first missing ID, so callers get either
 * every field set or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.sdk.cms.R;

/**
 * View binding for {@link com.talvario.gemini.dashcam.R.layout#item_home_video_empty} layout.
 */
public final class HomeVideoEmptyItemBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, and bind casts to it, so a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  /**
   * Found under the ID desc, not description.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat textLayout;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Looked up by ID like any other child; although it is also a FrameLayout, it is a separate view
   * from rootView.
   */
  @NonNull
  public final FrameLayout thumbImageCard;

  @NonNull
  public final TextView title;

  private HomeVideoEmptyItemBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull TextView description, @NonNull LinearLayoutCompat textLayout,
      @NonNull ImageView thumbImage, @NonNull FrameLayout thumbImageCard,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.description = description;
    this.textLayout = textLayout;
    this.thumbImage = thumbImage;
    this.thumbImageCard = thumbImageCard;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVideoEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is named through the fully qualified R because the bare R in this file
    // is imported from the other package; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(com.talvario.gemini.dashcam.R.layout.item_home_video_empty,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVideoEmptyItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Two R classes are in play here. Unqualified R is the imported com.talvario.sdk.cms.R,
      // used for action and title. The layout and the other IDs come from
      // com.talvario.gemini.dashcam.R, so changing the import changes which IDs action and
      // title resolve to.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = com.talvario.gemini.dashcam.R.id.desc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.talvario.gemini.dashcam.R.id.textLayout;
      LinearLayoutCompat textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = com.talvario.gemini.dashcam.R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = com.talvario.gemini.dashcam.R.id.thumbImageCard;
      FrameLayout thumbImageCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageCard == null) {
        break missingId;
      }

      // Uses the same unqualified R as action, so both lookups change together if the import
      // changes.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeVideoEmptyItemBinding((FrameLayout) rootView, action, description,
          textLayout, thumbImage, thumbImageCard, title);
    }
    // Because the IDs come from two packages, the package:type/entry form from getResourceName
    // tells which R the missing ID belonged to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

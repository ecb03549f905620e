/*
 * Binds the thumbnail_list_item layout, whose root is a MaterialCardView holding an image and a
 * title text. bind reuses the root as cardView, then requires img and title in that order. It
 * returns the binding or throws with the first missing child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView; bind takes it from the root rather than searching children.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView title;

  private ThumbnailListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView img, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.img = img;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbnail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailListItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // missing child could be reported.
      MaterialCardView cardView = (MaterialCardView) rootView;

      ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }
      // The title ID comes from a different package's R class than img.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.talvario.sdk.cms.R.id.title);
      if (title == null) {
        id = com.talvario.sdk.cms.R.id.title;
        break missingId;
      }
      // The root is cast a second time for rootView, so getRoot and cardView return the identical
      // view.
      return new ThumbnailListItemBinding((MaterialCardView) rootView, cardView, img, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

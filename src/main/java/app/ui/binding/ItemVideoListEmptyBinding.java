/*
 * Binds the item_video_list_empty layout to five typed child views under a ConstraintLayout root.
 * inflate creates the tree from the app's layout, optionally attaches it to the parent, and passes
 * it to bind. bind checks each child in order and either builds the binding or throws naming the
 * first missing id. The file imports com.talvario.sdk.cms.R, so unqualified R means that class and
 * app ids are written fully qualified.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.sdk.cms.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemVideoListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat textLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final MaterialCardView thumbnail;

  private ItemVideoListEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull Guideline guideline, @NonNull LinearLayoutCompat textLayout,
      @NonNull ImageView thumbImage, @NonNull MaterialCardView thumbnail) {
    this.rootView = rootView;
    this.action = action;
    this.guideline = guideline;
    this.textLayout = textLayout;
    this.thumbImage = thumbImage;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's R by its full name, because the imported R belongs to
    // com.talvario.sdk.cms.
    View root = inflater.inflate(com.talvario.gemini.dashcam.R.layout.item_video_list_empty,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListEmptyBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // The first null lookup breaks out with id holding that view's id. The code after the block
    // turns it into a name for the exception.
    missingId: {
      // Unqualified R here is the imported com.talvario.sdk.cms.R. The other four ids come from
      // the app's R.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = com.talvario.gemini.dashcam.R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      id = com.talvario.gemini.dashcam.R.id.thumbnail;
      MaterialCardView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed.
      return new ItemVideoListEmptyBinding((ConstraintLayout) rootView, action, guideline,
          textLayout, thumbImage, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

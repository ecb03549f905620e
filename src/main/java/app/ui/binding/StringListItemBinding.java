/*
 * Binds the string_list_item layout, a ConstraintLayout with detail and title texts and an image.
 * Both the inflate path and direct callers go through bind. bind checks detail, imageView and
 * title in that order and either returns the binding or throws naming the first missing one.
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

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StringListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  private StringListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
      @NonNull ImageView imageView, @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StringListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.string_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StringListItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      TextView detail = (TextView) ViewBindings.findChildViewById(rootView, R.id.detail);
      if (detail == null) {
        id = R.id.detail;
        break missingId;
      }
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }
      // The title ID belongs to a different package's R class than detail and imageView, so the
      // layout must use that ID.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.talvario.sdk.cms.R.id.title);
      if (title == null) {
        id = com.talvario.sdk.cms.R.id.title;
        break missingId;
      }
      // Reached only when all three lookups succeeded; a root that is not a ConstraintLayout still
      // throws ClassCastException at this cast.
      return new StringListItemBinding((ConstraintLayout) rootView, detail, imageView, title);
    }
    // Example: with detail present but imageView absent, id is set to the imageView ID and the
    // title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_home_need_help layout. The layout has a ConstraintLayout root
 * holding an image, a title and a description text view, and an action button. inflate builds the
 * tree and hands its root to bind. bind looks up the four views in a fixed order and constructs
 * the binding only when all exist. The first missing one ends bind with a NullPointerException
 * naming its id.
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

import com.google.android.material.button.MaterialButton;
import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.item_home_need_help.
 */
public final class ItemHomeNeedHelpBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the four public views is looked up below the root, so none of them is the root itself.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  @NonNull
  public final MaterialButton action;

  /**
   * Receives the four views in lookup order. bind calls it only after every lookup has succeeded.
   */
  private ItemHomeNeedHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image,
      @NonNull TextView title,
      @NonNull TextView desc,
      @NonNull MaterialButton action) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.desc = desc;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent returns an unattached root without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeNeedHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_need_help, parent, false);
    // The inflater used parent only to derive LayoutParams. Attaching happens here and needs
    // parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeNeedHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      // Lookup order sets which id is reported. For example, with desc and action both missing,
      // the message names desc, because action is never tried.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.action;
      MaterialButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ItemHomeNeedHelpBinding((ConstraintLayout) rootView, image, title, desc, action);
    }
    // Entered only through break. id holds the first of image, title, desc or action that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list item whose root is a shimmer container wrapping a drive card, a header text and a
 * footer area. bind looks up each child in order, turns the included drive card into its own
 * binding, and throws with the first missing ID's resource name. inflate builds the layout and
 * then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class DrivesListItemBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final DriveCardItemBinding driveCard;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView headerText;

  /**
   * Same object as the private rootView; it is set by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerRoot;

  private DrivesListItemBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull DriveCardItemBinding driveCard, @NonNull LinearLayout footerLayout,
      @NonNull TextView footerText, @NonNull TextView headerText,
      @NonNull ShimmerFrameLayout shimmerRoot) {
    this.rootView = rootView;
    this.driveCard = driveCard;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.headerText = headerText;
    this.shimmerRoot = shimmerRoot;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.drives_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivesListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.driveCard;
      // Found as a plain View since it roots an included layout. Its children are resolved by
      // DriveCardItemBinding.bind below, which runs only after this null check.
      View driveCard = ViewBindings.findChildViewById(rootView, id);
      if (driveCard == null) {
        break missingId;
      }
      DriveCardItemBinding binding_driveCard = DriveCardItemBinding.bind(driveCard);

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // A root that is not a ShimmerFrameLayout fails here with a ClassCastException, after every
      // child lookup has already succeeded.
      ShimmerFrameLayout shimmerRoot = (ShimmerFrameLayout) rootView;

      return new DrivesListItemBinding((ShimmerFrameLayout) rootView, binding_driveCard,
          footerLayout, footerText, headerText, shimmerRoot);
    }
    // id names whichever of driveCard, footerLayout, footerText or headerText was being checked
    // when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

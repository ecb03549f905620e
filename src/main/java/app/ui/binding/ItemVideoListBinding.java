/*
 * Binds the item_video_list layout, whose root is a ShimmerFrameLayout, to sixteen typed view
 * fields. inflate creates the tree detached, optionally adds it to the parent, then calls bind.
 * bind checks each required child in a fixed order and builds the binding through the private
 * constructor. The root serves as both rootView and shimmerLayout, so getRoot and that field
 * return one object. Any missing id stops binding with an exception naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

public final class ItemVideoListBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ImageView butDownloading;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Uses the same drive_card id name as the drive card layout, but here the view is a
   * ConstraintLayout, not a CardView.
   */
  @NonNull
  public final ConstraintLayout driveCard;

  @NonNull
  public final TextView eventsCount;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView location;

  @NonNull
  public final FrameLayout newItemBadge;

  /**
   * Same object as getRoot(). bind assigns it by casting the root, with no id lookup.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MaterialCardView swipeDelete;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final MaterialCardView thumbnail;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView trigger;

  @NonNull
  public final TextView txtNewEvent;

  @NonNull
  public final ConstraintLayout videoBackground;

  private ItemVideoListBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ImageView butDownloading, @NonNull TextView date, @NonNull ImageView deleteIcon,
      @NonNull ConstraintLayout driveCard, @NonNull TextView eventsCount,
      @NonNull Guideline guideline, @NonNull TextView location, @NonNull FrameLayout newItemBadge,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull MaterialCardView swipeDelete,
      @NonNull ImageView thumbImage, @NonNull MaterialCardView thumbnail, @NonNull TextView time,
      @NonNull TextView trigger, @NonNull TextView txtNewEvent,
      @NonNull ConstraintLayout videoBackground) {
    this.rootView = rootView;
    this.butDownloading = butDownloading;
    this.date = date;
    this.deleteIcon = deleteIcon;
    this.driveCard = driveCard;
    this.eventsCount = eventsCount;
    this.guideline = guideline;
    this.location = location;
    this.newItemBadge = newItemBadge;
    this.shimmerLayout = shimmerLayout;
    this.swipeDelete = swipeDelete;
    this.thumbImage = thumbImage;
    this.thumbnail = thumbnail;
    this.time = time;
    this.trigger = trigger;
    this.txtNewEvent = txtNewEvent;
    this.videoBackground = videoBackground;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only for layout parameters during inflation. It must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // A break from any check lands after this block with id set to the missing view. Views later
    // in the order are not checked, so only the first missing one is reported.
    missingId: {
      id = R.id.but_downloading;
      ImageView butDownloading = ViewBindings.findChildViewById(rootView, id);
      if (butDownloading == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.drive_card;
      // findChildViewById is generic, so the declared type of the assignment chooses the cast. A
      // view with this id but of another class fails here with ClassCastException, not a
      // missing-view error.
      ConstraintLayout driveCard = ViewBindings.findChildViewById(rootView, id);
      if (driveCard == null) {
        break missingId;
      }

      id = R.id.eventsCount;
      TextView eventsCount = ViewBindings.findChildViewById(rootView, id);
      if (eventsCount == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.newItemBadge;
      FrameLayout newItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (newItemBadge == null) {
        break missingId;
      }

      // This cast sits between the newItemBadge and swipe_delete lookups. A root of the wrong type
      // is therefore reported as ClassCastException before the remaining ids are checked.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

      id = R.id.swipe_delete;
      MaterialCardView swipeDelete = ViewBindings.findChildViewById(rootView, id);
      if (swipeDelete == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      MaterialCardView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // time is resolved from com.talvario.sdk.cms.R rather than the app's R. Only the integer
      // value matters to the lookup.
      id = com.talvario.sdk.cms.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.trigger;
      TextView trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      id = R.id.txt_new_event;
      TextView txtNewEvent = ViewBindings.findChildViewById(rootView, id);
      if (txtNewEvent == null) {
        break missingId;
      }

      id = R.id.video_background;
      ConstraintLayout videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field. It is the same object as
      // shimmerLayout.
      return new ItemVideoListBinding((ShimmerFrameLayout) rootView, butDownloading, date,
          deleteIcon, driveCard, eventsCount, guideline, location, newItemBadge, shimmerLayout,
          swipeDelete, thumbImage, thumbnail, time, trigger, txtNewEvent, videoBackground);
    }
    // getResourceName maps the int back to a name such as package:id/trigger, which is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

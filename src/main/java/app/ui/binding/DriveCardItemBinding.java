/*
 * Gives typed access to the views of a drive card layout: a card, four guidelines, two thumbnail
 * images, a spacer view and two text fields. Only bind is exposed, so the caller inflates the view
 * tree itself and passes its root in. bind checks every required child in turn and builds the
 * binding through the private constructor. Instances are immutable holders that keep no other
 * state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class DriveCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView driveCard;

  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final TextView startPlaceToEndPlace;

  @NonNull
  public final ImageView thumbnailCabin;

  @NonNull
  public final ImageView thumbnailRoad;

  /**
   * Typed as plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View thumbnailWhitespace;

  @NonNull
  public final TextView timeDurationDistanceEventCount;

  private DriveCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView driveCard,
      @NonNull Guideline guideBottom, @NonNull Guideline guideLeft, @NonNull Guideline guideRight,
      @NonNull Guideline guideTop, @NonNull TextView startPlaceToEndPlace,
      @NonNull ImageView thumbnailCabin, @NonNull ImageView thumbnailRoad,
      @NonNull View thumbnailWhitespace, @NonNull TextView timeDurationDistanceEventCount) {
    this.rootView = rootView;
    this.driveCard = driveCard;
    this.guideBottom = guideBottom;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.guideTop = guideTop;
    this.startPlaceToEndPlace = startPlaceToEndPlace;
    this.thumbnailCabin = thumbnailCabin;
    this.thumbnailRoad = thumbnailRoad;
    this.thumbnailWhitespace = thumbnailWhitespace;
    this.timeDurationDistanceEventCount = timeDurationDistanceEventCount;
  }

  /**
   * Returns the root exactly as passed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing all ten ids below. A view that was already
   * bound can be passed again, since bind only reads the tree.
   */
  @NonNull
  public static DriveCardItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id left at the view that was missing, and ids after it
    // are not checked. Example: with drive_card and the four guides present but
    // startPlaceToEndPlace absent, the thrown message names startPlaceToEndPlace.
    missingId: {
      id = R.id.drive_card;
      CardView driveCard = ViewBindings.findChildViewById(rootView, id);
      if (driveCard == null) {
        break missingId;
      }

      id = R.id.guide_bottom;
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.startPlaceToEndPlace;
      TextView startPlaceToEndPlace = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceToEndPlace == null) {
        break missingId;
      }

      id = R.id.thumbnailCabin;
      ImageView thumbnailCabin = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailCabin == null) {
        break missingId;
      }

      id = R.id.thumbnailRoad;
      ImageView thumbnailRoad = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRoad == null) {
        break missingId;
      }

      id = R.id.thumbnailWhitespace;
      View thumbnailWhitespace = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailWhitespace == null) {
        break missingId;
      }

      id = R.id.timeDurationDistanceEventCount;
      TextView timeDurationDistanceEventCount = ViewBindings.findChildViewById(rootView, id);
      if (timeDurationDistanceEventCount == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed. A wrong root type therefore
      // surfaces as ClassCastException only when every id was found.
      return new DriveCardItemBinding((ConstraintLayout) rootView, driveCard, guideBottom,
          guideLeft, guideRight, guideTop, startPlaceToEndPlace, thumbnailCabin, thumbnailRoad,
          thumbnailWhitespace, timeDurationDistanceEventCount);
    }
    // Reached only via break. The exception is a NullPointerException with the full resource name
    // appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

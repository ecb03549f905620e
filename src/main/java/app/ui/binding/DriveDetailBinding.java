/*
 * Holds typed references to the views of the drive detail screen so callers can reach them without
 * repeated lookups. inflate builds the view tree from the layout resource and hands the root to
 * bind. bind looks up each required child by ID in a fixed order, binds the included
 * pending-request header through its own binding class, and passes everything to the private
 * constructor. If any lookup returns null, bind stops and throws with the resource name of the
 * first ID it could not find. The root must be a ConstraintLayout, and getRoot returns that same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.talvario.gemini.widgets.CustomMapView;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances are only created through bind, which checks every lookup for null first, so every
 * public field is non-null once an instance exists.
 */
public final class DriveDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableHeader;

  @NonNull
  public final RecyclerView availableVideosList;

  @NonNull
  public final RadioGroup cameraSelector;

  @NonNull
  public final RadioButton cameraSelectorCabin;

  @NonNull
  public final RadioButton cameraSelectorRoad;

  @NonNull
  public final Button drivesRequestVideoButton;

  @NonNull
  public final LinearLayout linNoThumbnailContainer;

  @NonNull
  public final LinearLayout linThumbnailContainer;

  @NonNull
  public final MaterialCardView mapCardView;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final TextView noThumbnailText;

  @NonNull
  public final TextView noThumbnailVideo;

  /**
   * Not a raw view: the included header is wrapped in its own binding, so its children are reached
   * through this field's members.
   */
  @NonNull
  public final PendingVideoRequestBinding pendingHeaderLayout;

  @NonNull
  public final RecyclerView pendingVideoRequestsList;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * rather than looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout scrollContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startPlaceToEndPlace;

  @NonNull
  public final RecyclerView thumbnailsCarousel;

  @NonNull
  public final SeekBar thumbnailsSeekbar;

  @NonNull
  public final TextView timeDurationDistanceEventCount;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvTripRoute;

  /**
   * Stores each argument unchanged. bind is the only caller, and it passes the root twice: once as
   * rootView and once as rootLayout.
   */
  private DriveDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView availableHeader,
      @NonNull RecyclerView availableVideosList, @NonNull RadioGroup cameraSelector,
      @NonNull RadioButton cameraSelectorCabin, @NonNull RadioButton cameraSelectorRoad,
      @NonNull Button drivesRequestVideoButton, @NonNull LinearLayout linNoThumbnailContainer,
      @NonNull LinearLayout linThumbnailContainer, @NonNull MaterialCardView mapCardView,
      @NonNull CustomMapView mapView, @NonNull TextView noThumbnailText,
      @NonNull TextView noThumbnailVideo, @NonNull PendingVideoRequestBinding pendingHeaderLayout,
      @NonNull RecyclerView pendingVideoRequestsList,
      @NonNull SwipeRefreshLayout pullToRefreshLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout scrollContainer, @NonNull ScrollView scrollView,
      @NonNull TextView startPlaceToEndPlace, @NonNull RecyclerView thumbnailsCarousel,
      @NonNull SeekBar thumbnailsSeekbar, @NonNull TextView timeDurationDistanceEventCount,
      @NonNull Toolbar toolBar, @NonNull TextView toolbarTitle, @NonNull TextView tvTripRoute) {
    this.rootView = rootView;
    this.availableHeader = availableHeader;
    this.availableVideosList = availableVideosList;
    this.cameraSelector = cameraSelector;
    this.cameraSelectorCabin = cameraSelectorCabin;
    this.cameraSelectorRoad = cameraSelectorRoad;
    this.drivesRequestVideoButton = drivesRequestVideoButton;
    this.linNoThumbnailContainer = linNoThumbnailContainer;
    this.linThumbnailContainer = linThumbnailContainer;
    this.mapCardView = mapCardView;
    this.mapView = mapView;
    this.noThumbnailText = noThumbnailText;
    this.noThumbnailVideo = noThumbnailVideo;
    this.pendingHeaderLayout = pendingHeaderLayout;
    this.pendingVideoRequestsList = pendingVideoRequestsList;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.rootLayout = rootLayout;
    this.scrollContainer = scrollContainer;
    this.scrollView = scrollView;
    this.startPlaceToEndPlace = startPlaceToEndPlace;
    this.thumbnailsCarousel = thumbnailsCarousel;
    this.thumbnailsSeekbar = thumbnailsSeekbar;
    this.timeDurationDistanceEventCount = timeDurationDistanceEventCount;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
    this.tvTripRoute = tvTripRoute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent can still supply layout parameters but
    // nothing is added yet. Attaching happens separately below, and the same root reaches bind
    // either way.
    View root = inflater.inflate(R.layout.drive_detail_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveDetailBinding bind(@NonNull View rootView) {
    // Written before each lookup, so when the block is left early it still holds the ID that
    // failed, and the code after the block can name it.
    int id;
    // Labeled block used as an early exit. A break jumps straight to the error path after the
    // block, while finding every view ends in the return inside it.
    missingId: {
      // Lookups run in this order, so the error always reports the first missing ID. For example,
      // if the header and the list are found but the camera selector is absent, id is
      // R.id.cameraSelector when the break happens.
      id = R.id.available_header;
      // findChildViewById returns null when no child view carries this ID, and that null is the
      // only thing that triggers the break.
      TextView availableHeader = ViewBindings.findChildViewById(rootView, id);
      if (availableHeader == null) {
        break missingId;
      }

      id = R.id.available_videos_list;
      RecyclerView availableVideosList = ViewBindings.findChildViewById(rootView, id);
      if (availableVideosList == null) {
        break missingId;
      }

      id = R.id.cameraSelector;
      RadioGroup cameraSelector = ViewBindings.findChildViewById(rootView, id);
      if (cameraSelector == null) {
        break missingId;
      }

      id = R.id.cameraSelectorCabin;
      RadioButton cameraSelectorCabin = ViewBindings.findChildViewById(rootView, id);
      if (cameraSelectorCabin == null) {
        break missingId;
      }

      id = R.id.cameraSelectorRoad;
      RadioButton cameraSelectorRoad = ViewBindings.findChildViewById(rootView, id);
      if (cameraSelectorRoad == null) {
        break missingId;
      }

      id = R.id.drivesRequestVideoButton;
      Button drivesRequestVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (drivesRequestVideoButton == null) {
        break missingId;
      }

      id = R.id.lin_no_thumbnail_container;
      LinearLayout linNoThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (linNoThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.lin_thumbnail_container;
      LinearLayout linThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (linThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.mapCardView;
      MaterialCardView mapCardView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardView == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.no_thumbnail_text;
      TextView noThumbnailText = ViewBindings.findChildViewById(rootView, id);
      if (noThumbnailText == null) {
        break missingId;
      }

      id = R.id.no_thumbnail_video;
      TextView noThumbnailVideo = ViewBindings.findChildViewById(rootView, id);
      if (noThumbnailVideo == null) {
        break missingId;
      }

      id = R.id.pending_header_layout;
      // Looked up as a plain View because it is the root of an included layout; the binding built
      // below resolves its children.
      View pendingHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingHeaderLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so PendingVideoRequestBinding.bind never receives null.
      PendingVideoRequestBinding binding_pendingHeaderLayout = PendingVideoRequestBinding.bind(pendingHeaderLayout);

      id = R.id.pendingVideoRequestsList;
      RecyclerView pendingVideoRequestsList = ViewBindings.findChildViewById(rootView, id);
      if (pendingVideoRequestsList == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type fails here with a
      // ClassCastException rather than the missing-ID error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollContainer;
      LinearLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // This ID comes from another module's R class, not the app's own, so the layout must give
      // the scroll view that shared ID.
      id = com.talvario.sdk.cms.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startPlaceToEndPlace;
      TextView startPlaceToEndPlace = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceToEndPlace == null) {
        break missingId;
      }

      id = R.id.thumbnailsCarousel;
      RecyclerView thumbnailsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailsCarousel == null) {
        break missingId;
      }

      id = R.id.thumbnailsSeekbar;
      SeekBar thumbnailsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailsSeekbar == null) {
        break missingId;
      }

      id = R.id.timeDurationDistanceEventCount;
      TextView timeDurationDistanceEventCount = ViewBindings.findChildViewById(rootView, id);
      if (timeDurationDistanceEventCount == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_trip_route;
      TextView tvTripRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvTripRoute == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The root is cast again for the rootView parameter,
      // which yields the same object as rootLayout.
      return new DriveDetailBinding((ConstraintLayout) rootView, availableHeader,
          availableVideosList, cameraSelector, cameraSelectorCabin, cameraSelectorRoad,
          drivesRequestVideoButton, linNoThumbnailContainer, linThumbnailContainer, mapCardView,
          mapView, noThumbnailText, noThumbnailVideo, binding_pendingHeaderLayout,
          pendingVideoRequestsList, pullToRefreshLayout, rootLayout, scrollContainer, scrollView,
          startPlaceToEndPlace, thumbnailsCarousel, thumbnailsSeekbar, timeDurationDistanceEventCount,
          toolBar, toolbarTitle, tvTripRoute);
    }
    // Converts the numeric ID into its full resource name, in the form package:id/name, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout missing a required view fails at bind time
    // rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the event detail screen. It holds two PlayerView players, each with a GifView buffering
 * animation, a camera label and a card. It also holds a map card, summary texts, delete and
 * download buttons, and a toolbar. inflate builds the layout and hands the root to bind, which
 * looks up twenty-three children in a fixed order. bind takes the root itself as rootLayout and
 * passes everything positionally to the private constructor. The first failed lookup ends bind
 * with a NullPointerException naming that id, so a holder exists only when every view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.talvario.gemini.widgets.CustomMapView;
import com.talvario.gemini.widgets.GifView;
import com.google.android.material.card.MaterialCardView;

public final class PanicDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton butDelete;

  @NonNull
  public final ImageButton butDownload;

  @NonNull
  public final GifView cabinBufferingView;

  @NonNull
  public final TextView cabinCamera;

  /**
   * This class only holds the player view; no player is set on it here.
   */
  @NonNull
  public final PlayerView cabinPlayerView;

  @NonNull
  public final MaterialCardView cabinVideoCardView;

  /**
   * This is bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearLayoutEventSummary;

  @NonNull
  public final TextView location;

  @NonNull
  public final MaterialCardView mapCardView;

  @NonNull
  public final CustomMapView mapView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to the views it references
   * instead of containing them. Changing its visibility therefore affects several views at once.
   */
  @NonNull
  public final Group orientationGroup;

  @NonNull
  public final TextView panicDetailEventsCount;

  @NonNull
  public final TextView partialVideoText;

  @NonNull
  public final GifView roadBufferingView;

  @NonNull
  public final TextView roadCamera;

  @NonNull
  public final PlayerView roadPlayerView;

  @NonNull
  public final MaterialCardView roadVideoCardView;

  /**
   * This is the same object as rootView, exposed publicly. It is filled by a cast in bind, not by
   * a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView trigger;

  /**
   * All twenty-five arguments are positional. Several share a type, such as TextView, ImageButton,
   * GifView and MaterialCardView, so a swapped pair would still compile. bind must pass them in
   * exactly this order.
   */
  private PanicDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton butDelete,
      @NonNull ImageButton butDownload, @NonNull GifView cabinBufferingView,
      @NonNull TextView cabinCamera, @NonNull PlayerView cabinPlayerView,
      @NonNull MaterialCardView cabinVideoCardView, @NonNull View line,
      @NonNull LinearLayout linearLayoutEventSummary, @NonNull TextView location,
      @NonNull MaterialCardView mapCardView, @NonNull CustomMapView mapView,
      @NonNull Group orientationGroup, @NonNull TextView panicDetailEventsCount,
      @NonNull TextView partialVideoText, @NonNull GifView roadBufferingView,
      @NonNull TextView roadCamera, @NonNull PlayerView roadPlayerView,
      @NonNull MaterialCardView roadVideoCardView, @NonNull ConstraintLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView time, @NonNull Toolbar toolBar,
      @NonNull TextView toolbarTitle, @NonNull TextView trigger) {
    this.rootView = rootView;
    this.butDelete = butDelete;
    this.butDownload = butDownload;
    this.cabinBufferingView = cabinBufferingView;
    this.cabinCamera = cabinCamera;
    this.cabinPlayerView = cabinPlayerView;
    this.cabinVideoCardView = cabinVideoCardView;
    this.line = line;
    this.linearLayoutEventSummary = linearLayoutEventSummary;
    this.location = location;
    this.mapCardView = mapCardView;
    this.mapView = mapView;
    this.orientationGroup = orientationGroup;
    this.panicDetailEventsCount = panicDetailEventsCount;
    this.partialVideoText = partialVideoText;
    this.roadBufferingView = roadBufferingView;
    this.roadCamera = roadCamera;
    this.roadPlayerView = roadPlayerView;
    this.roadVideoCardView = roadVideoCardView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.time = time;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
    this.trigger = trigger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached afterwards only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_panic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanicDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This order decides which id is reported when several are missing, and every lookup after
      // the first failure is skipped.
      id = R.id.but_delete;
      ImageButton butDelete = ViewBindings.findChildViewById(rootView, id);
      if (butDelete == null) {
        break missingId;
      }

      id = R.id.but_download;
      ImageButton butDownload = ViewBindings.findChildViewById(rootView, id);
      if (butDownload == null) {
        break missingId;
      }

      id = R.id.cabinBufferingView;
      // GifView is a project widget that is only found and stored here. No animation is started in
      // this class.
      GifView cabinBufferingView = ViewBindings.findChildViewById(rootView, id);
      if (cabinBufferingView == null) {
        break missingId;
      }

      id = R.id.cabinCamera;
      TextView cabinCamera = ViewBindings.findChildViewById(rootView, id);
      if (cabinCamera == null) {
        break missingId;
      }

      id = R.id.cabinPlayerView;
      PlayerView cabinPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (cabinPlayerView == null) {
        break missingId;
      }

      id = R.id.cabinVideoCardView;
      MaterialCardView cabinVideoCardView = ViewBindings.findChildViewById(rootView, id);
      if (cabinVideoCardView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayoutEventSummary;
      LinearLayout linearLayoutEventSummary = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEventSummary == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.mapCardView;
      MaterialCardView mapCardView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardView == null) {
        break missingId;
      }

      id = R.id.mapView;
      // CustomMapView is stored like any other view. This class makes no calls on it.
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.orientationGroup;
      Group orientationGroup = ViewBindings.findChildViewById(rootView, id);
      if (orientationGroup == null) {
        break missingId;
      }

      id = R.id.panicDetailEventsCount;
      TextView panicDetailEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (panicDetailEventsCount == null) {
        break missingId;
      }

      id = R.id.partialVideoText;
      TextView partialVideoText = ViewBindings.findChildViewById(rootView, id);
      if (partialVideoText == null) {
        break missingId;
      }

      id = R.id.roadBufferingView;
      GifView roadBufferingView = ViewBindings.findChildViewById(rootView, id);
      if (roadBufferingView == null) {
        break missingId;
      }

      id = R.id.roadCamera;
      TextView roadCamera = ViewBindings.findChildViewById(rootView, id);
      if (roadCamera == null) {
        break missingId;
      }

      id = R.id.roadPlayerView;
      PlayerView roadPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (roadPlayerView == null) {
        break missingId;
      }

      id = R.id.roadVideoCardView;
      MaterialCardView roadVideoCardView = ViewBindings.findChildViewById(rootView, id);
      if (roadVideoCardView == null) {
        break missingId;
      }

      // The root view fills this field through a cast instead of a lookup. Because the cast comes
      // before the remaining lookups, a root of another type throws ClassCastException here,
      // before scrollView is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This id and the one for time are constants from a different R class than the others. The
      // lookup works the same way on them.
      id = com.talvario.sdk.cms.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.talvario.sdk.cms.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      id = R.id.trigger;
      TextView trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. rootView is passed twice, once as
      // the root and once as rootLayout, so both fields refer to the same object.
      return new PanicDetailBinding((ConstraintLayout) rootView, butDelete, butDownload,
          cabinBufferingView, cabinCamera, cabinPlayerView, cabinVideoCardView, line,
          linearLayoutEventSummary, location, mapCardView, mapView, orientationGroup,
          panicDetailEventsCount, partialVideoText, roadBufferingView, roadCamera, roadPlayerView,
          roadVideoCardView, rootLayout, scrollView, time, toolBar, toolbarTitle, trigger);
    }
    // For example, if only roadPlayerView were missing, the sixteen earlier lookups pass and id
    // holds R.id.roadPlayerView. That name goes into the message, and the six views after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

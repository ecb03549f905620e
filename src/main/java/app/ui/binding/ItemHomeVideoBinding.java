/*
 * Gives typed access to the item_home_video layout, whose root is a ShimmerFrameLayout. The layout
 * holds a thumbnail image and six text views for the new flag, event count, date, time, location
 * and trigger. inflate builds the tree and hands its root to bind. bind looks up the seven child
 * views in a fixed order. Only when all seven are found does it build the instance. It exposes the
 * root twice: through getRoot and through the public shimmerLayout field. The first missing view
 * ends bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.item_home_video.
 */
public final class ItemHomeVideoBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a ShimmerFrameLayout.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Not looked up by id. bind passes the root itself here, so this field and rootView always refer
   * to the same view object.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView newItem;

  @NonNull
  public final TextView homeEventsCount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView trigger;

  /**
   * Takes the root twice, as rootView and shimmerLayout, followed by the seven looked-up views in
   * lookup order.
   */
  private ItemHomeVideoBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull ImageView thumbImage,
      @NonNull TextView newItem,
      @NonNull TextView homeEventsCount,
      @NonNull TextView date,
      @NonNull TextView time,
      @NonNull TextView location,
      @NonNull TextView trigger) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
    this.thumbImage = thumbImage;
    this.newItem = newItem;
    this.homeEventsCount = homeEventsCount;
    this.date = date;
    this.time = time;
    this.location = location;
    this.trigger = trigger;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, with no container-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_video, parent, false);
    // parent is used by the inflater only to derive LayoutParams. This call attaches the root and
    // requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      // Seven lookups run in order, from thumbImage to trigger. For example, if time and trigger
      // are both missing, the message names time, the fifth lookup, because trigger, the seventh,
      // is never reached.
      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.newItem;
      TextView newItem = ViewBindings.findChildViewById(rootView, id);
      if (newItem == null) {
        break missingId;
      }

      id = R.id.homeEventsCount;
      TextView homeEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (homeEventsCount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // The last lookup. Passing it means every child view exists.
      id = R.id.trigger;
      TextView trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      // The same cast is applied twice, so a root that is not a ShimmerFrameLayout throws
      // ClassCastException on the first one.
      return new ItemHomeVideoBinding((ShimmerFrameLayout) rootView,
          (ShimmerFrameLayout) rootView,
          thumbImage,
          newItem,
          homeEventsCount,
          date,
          time,
          location,
          trigger);
    }
    // Only reached via break. id holds the first failing lookup among the seven child views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

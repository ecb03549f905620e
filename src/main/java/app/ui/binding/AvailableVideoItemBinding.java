/*
 * Gives typed access to the available_video_item layout, a ConstraintLayout root with two text
 * views. inflate builds the view tree and passes its root to bind. bind looks up both text views
 * by id and wraps them with the root in a new instance. bind can also be called directly with a
 * root inflated elsewhere. Every field is set once in the private constructor and never
 * reassigned, so one instance always describes one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.available_video_item.
 */
public final class AvailableVideoItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reachable only through getRoot, which returns it
   * with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventName;

  private AvailableVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventTime,
      @NonNull TextView eventName) {
    this.rootView = rootView;
    this.eventTime = eventTime;
    this.eventName = eventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.available_video_item, parent, false);
    // The parent given to the inflater only shaped the LayoutParams; this addView is what actually
    // attaches the root, using those params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.eventTime;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      // Reached only when both lookups found a view. The cast throws ClassCastException if the
      // root handed to bind is not a ConstraintLayout.
      return new AvailableVideoItemBinding((ConstraintLayout) rootView, eventTime, eventName);
    }
    // Reached only through break, with id holding the lookup that failed. If both views are
    // absent, the message names eventTime, because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pending_video_request_item layout, exposing its root ConstraintLayout and a single
 * startEndTime text view. inflate creates the tree detached, optionally adds it to the parent, and
 * calls bind. bind requires the startEndTime child and throws naming it when it is absent.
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

public final class PendingVideoRequestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView startEndTime;

  private PendingVideoRequestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView startEndTime) {
    this.rootView = rootView;
    this.startEndTime = startEndTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingVideoRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the returned root as the item's own view.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.pending_video_request_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingVideoRequestItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // With only one lookup, startEndTime is the only id the failure path can report.
    missingId: {
      id = R.id.startEndTime;
      TextView startEndTime = ViewBindings.findChildViewById(rootView, id);
      if (startEndTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PendingVideoRequestItemBinding((ConstraintLayout) rootView, startEndTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the empty-drives layout. inflate builds it from its resource, and bind looks up its single
 * text view, throwing with that ID's resource name if the view is absent.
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

public final class DrivesItemEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyDrivesText;

  private DrivesItemEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyDrivesText) {
    this.rootView = rootView;
    this.emptyDrivesText = emptyDrivesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivesItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true; in that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.drives_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivesItemEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyDrivesText;
      TextView emptyDrivesText = ViewBindings.findChildViewById(rootView, id);
      if (emptyDrivesText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is of another type throws a
      // ClassCastException here.
      return new DrivesItemEmptyBinding((ConstraintLayout) rootView, emptyDrivesText);
    }
    // id still holds R.id.emptyDrivesText, the only ID checked, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

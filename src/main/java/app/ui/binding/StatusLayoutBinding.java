/*
 * Maps the layout_gemini_connection_status layout to its root ConstraintLayout and one
 * MaterialButton; the class name does not follow the layout name. Both inflate methods end in
 * bind, which finds the button by id and throws, naming the id, if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.layout_gemini_connection_status.
 */
public final class StatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton statusButton;

  private StatusLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton statusButton) {
    this.rootView = rootView;
    this.statusButton = statusButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gemini_connection_status, parent, false);
    if (attachToParent) {
      // addView keeps the layout params that inflate generated from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.statusButton;
      MaterialButton statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      // Reached only with the button found; the root must be a ConstraintLayout or the cast
      // throws.
      return new StatusLayoutBinding((ConstraintLayout) rootView, statusButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

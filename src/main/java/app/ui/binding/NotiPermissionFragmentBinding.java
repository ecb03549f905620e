/*
 * Maps the noti_permission_fragment layout to its root ConstraintLayout and one MaterialButton. A
 * caller inflates through either inflate method or passes an existing root to bind, and every path
 * ends in bind. bind returns the binding only if the button is found under the root; otherwise it
 * throws a NullPointerException naming its id.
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
 * Binding for R.layout.noti_permission_fragment.
 */
public final class NotiPermissionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Final and non-null once bind returns, so callers can use it without checks.
   */
  @NonNull
  public final MaterialButton linkContinue;

  private NotiPermissionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton linkContinue) {
    this.rootView = rootView;
    this.linkContinue = linkContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotiPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotiPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.noti_permission_fragment, parent, false);
    // When attachToParent is false, parent is only used by inflate to build the root's layout
    // params and is never modified.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotiPermissionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.link_continue;
      MaterialButton linkContinue = ViewBindings.findChildViewById(rootView, id);
      if (linkContinue == null) {
        break missingId;
      }

      // Reached only after the button lookup succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new NotiPermissionFragmentBinding((ConstraintLayout) rootView, linkContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

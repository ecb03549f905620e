/*
 * Maps the welcome_fragment layout to its root ConstraintLayout, two MaterialButtons and a
 * TextView. bind looks up but_uber, but_email and terms in that order. It returns the binding when
 * all three are found and otherwise throws a NullPointerException naming the first missing id.
 * Both inflate methods end in bind, and a caller can also bind a root inflated elsewhere.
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

import com.google.android.material.button.MaterialButton;
import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.welcome_fragment.
 */
public final class WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * butUber and butEmail are found under R.id.but_uber and R.id.but_email; the field names drop
   * the underscores.
   */
  @NonNull
  public final MaterialButton butUber;

  @NonNull
  public final MaterialButton butEmail;

  @NonNull
  public final TextView terms;

  private WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton butUber, @NonNull MaterialButton butEmail,
      @NonNull TextView terms) {
    this.rootView = rootView;
    this.butUber = butUber;
    this.butEmail = butEmail;
    this.terms = terms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Each null check breaks out before the next lookup, so a missing but_uber stops bind without
    // searching for but_email or terms.
    missingId: {
      id = R.id.but_uber;
      MaterialButton butUber = ViewBindings.findChildViewById(rootView, id);
      if (butUber == null) {
        break missingId;
      }

      id = R.id.but_email;
      MaterialButton butEmail = ViewBindings.findChildViewById(rootView, id);
      if (butEmail == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // Reached only with all three found; the root must be a ConstraintLayout or the cast throws.
      return new WelcomeFragmentBinding((ConstraintLayout) rootView, butUber, butEmail, terms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the be_patient_fragment layout: a nested toolbar binding and a continue
 * button. inflate builds the tree and calls bind. bind finds the toolbar view, wraps it with
 * ToolbarHelpBinding.bind, then finds the button. It constructs the instance only when both are
 * present. A missing view ends bind with a NullPointerException naming its id, so no caller ever
 * receives a partly filled binding.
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
 * Binding for R.layout.be_patient_fragment.
 */
public final class BePatientFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarHelpBinding toolbar;

  @NonNull
  public final MaterialButton continueButton;

  private BePatientFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarHelpBinding toolbar,
      @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BePatientFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without LayoutParams derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BePatientFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.be_patient_fragment, parent, false);
    // The inflater used parent only to derive LayoutParams. This call attaches the root with them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BePatientFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before continueButton is looked up, so any exception raised while binding the toolbar
      // propagates first and the missing-button check is never reached.
      ToolbarHelpBinding binding_toolbar = ToolbarHelpBinding.bind(toolbar);

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a
      // ConstraintLayout.
      return new BePatientFragmentBinding((ConstraintLayout) rootView,
          binding_toolbar,
          continueButton);
    }
    // Only reached via break. id then holds the toolbar or continueButton id, whichever lookup
    // failed first; if both are missing, toolbar is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

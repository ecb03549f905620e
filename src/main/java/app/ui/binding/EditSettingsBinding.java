/*
 * Gives typed access to the edit_settings layout, a LinearLayout root holding a container
 * LinearLayout and a save button. inflate builds the tree and delegates to bind. bind finds
 * container, then saveButton, and constructs the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.edit_settings.
 */
public final class EditSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ViewBindings.findChildViewById, which searches only below the root. So this is a
   * descendant LinearLayout, distinct from rootView, although both share the type.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button saveButton;

  private EditSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.container = container;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached with no container-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edit_settings, parent, false);
    // The inflater received parent only for LayoutParams. The actual attachment happens here, and
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.container;
      // Looked up first, so when both views are absent the error names container, not saveButton.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root passed to bind has another
      // type.
      return new EditSettingsBinding((LinearLayout) rootView, container, saveButton);
    }
    // Only reached by break. id holds whichever of container or saveButton failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

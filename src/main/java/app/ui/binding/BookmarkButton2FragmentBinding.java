/*
 * Gives typed access to the bookmark_button2_fragment layout: a nested toolbar binding found under
 * id toolBarLayout, and a continue button. inflate creates the view tree and hands the root to
 * bind. bind resolves the toolbar first, binds it through ToolbarHelpBinding, then resolves the
 * button. It builds the instance only if both were found. The same ToolbarHelpBinding type also
 * backs the toolbars of BePatientFragmentBinding and InstallationStep3FragmentBinding, under a
 * different id in the former.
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
 * Binding for R.layout.bookmark_button2_fragment.
 */
public final class BookmarkButton2FragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the view with id toolBarLayout. Callers reach the toolbar's contents
   * through this object, not through a raw view.
   */
  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  @NonNull
  public final MaterialButton continueButton;

  private BookmarkButton2FragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarHelpBinding toolBarLayout,
      @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.toolBarLayout = toolBarLayout;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkButton2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is unattached and its layout attributes are not
    // yet turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkButton2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bookmark_button2_fragment, parent, false);
    // Attaching happens here rather than in the inflater. The root inflate returned is therefore
    // the layout's own root, which bind requires.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkButton2FragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // Binding the nested toolbar happens before the button lookup. A failure inside
      // ToolbarHelpBinding.bind therefore surfaces before continueButton is checked.
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast assumes the root is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new BookmarkButton2FragmentBinding((ConstraintLayout) rootView,
          binding_toolBarLayout,
          continueButton);
    }
    // id still names the lookup that broke out, so the message points at toolBarLayout or
    // continueButton, in that order of precedence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

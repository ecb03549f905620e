/*
 * Gives typed access to a toolbar layout whose root is a ConstraintLayout. It offers bind but no
 * inflate, so the caller must already hold the root view. bind throws a NullPointerException
 * naming whichever of its two ids it cannot find first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class HelpToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbarHelp;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The Toolbar argument is stored in the field toolbarHelp, named after its id toolbar_help.
   */
  private HelpToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarHelp = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // The toolbar is looked up before the title, so if both are missing the message names
    // toolbar_help.
    missingId: {
      id = R.id.toolbar_help;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HelpToolbarBinding((ConstraintLayout) rootView, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

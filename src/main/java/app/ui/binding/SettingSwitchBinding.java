/*
 * Binds a settings row holding a title, a subtitle, a switch, a guideline and a plain view under a
 * ConstraintLayout root. Only bind is offered, so callers pass an already-inflated root. bind
 * checks each ID in order and throws on the first missing one, so a returned object has every
 * field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * View binding for a row with a title, a subtitle and a switch.
 */
public final class SettingSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guideline is itself a view in the tree, so its ID must be present for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view;

  private SettingSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView subTitle, @NonNull SwitchCompat switchButton, @NonNull TextView title,
      @NonNull View view) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.subTitle = subTitle;
    this.switchButton = switchButton;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSwitchBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks here with id naming it; for example, a row missing switchButton fails
    // before the title and view lookups run.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.switchButton;
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The title ID resolves through com.talvario.sdk.cms.R, unlike the other IDs.
      id = com.talvario.sdk.cms.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new SettingSwitchBinding((ConstraintLayout) rootView, guideline, subTitle,
          switchButton, title, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

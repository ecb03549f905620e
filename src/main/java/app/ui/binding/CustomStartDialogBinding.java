/*
 * Wraps the views of the custom_start_dialog layout so callers reach them through typed public
 * fields instead of repeated id lookups. Either inflate overload creates the view tree and passes
 * it to bind. bind finds each required child, casts the root, and hands everything to the private
 * constructor, so bind is the only way to get an instance. A layout that lacks any required id
 * makes bind throw rather than return a partly filled object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.velnero.widget.carousal.CarouselView;
import com.velnero.widget.indicator.CircleIndicator;

public final class CustomStartDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout indicatorParent;

  @NonNull
  public final ImageView logo;

  /**
   * Holds the same object as rootView. bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView skipWelcomeDialog;

  @NonNull
  public final TextView title;

  @NonNull
  public final CircleIndicator welcomeToDiveScapeCarouselIndicator;

  @NonNull
  public final CarouselView welcomeToDiveScapeCarouselView;

  private CustomStartDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button nextButton,
      @NonNull LinearLayout indicatorParent, @NonNull ImageView logo,
      @NonNull ConstraintLayout contentLayout, @NonNull ScrollView scroll,
      @NonNull TextView skipWelcomeDialog, @NonNull TextView title,
      @NonNull CircleIndicator welcomeToDiveScapeCarouselIndicator,
      @NonNull CarouselView welcomeToDiveScapeCarouselView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.indicatorParent = indicatorParent;
    this.logo = logo;
    this.contentLayout = contentLayout;
    this.scroll = scroll;
    this.skipWelcomeDialog = skipWelcomeDialog;
    this.title = title;
    this.welcomeToDiveScapeCarouselIndicator = welcomeToDiveScapeCarouselIndicator;
    this.welcomeToDiveScapeCarouselView = welcomeToDiveScapeCarouselView;
  }

  /**
   * Returns the inflated layout root, which is the view to add or show. It is the same object as
   * contentLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomStartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater only borrows parent for layout parameters and
    // returns the layout's own root rather than parent. Attaching is left to the next step. parent
    // must be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_start_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStartDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first null. break leaves the block with id
    // still holding that view's id. Example: if but_next and indicator_parent are found but logo
    // is not, id is R.id.logo and the message ends with a name of the form package:id/logo.
    missingId: {
      id = R.id.but_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.indicator_parent;
      LinearLayout indicatorParent = ViewBindings.findChildViewById(rootView, id);
      if (indicatorParent == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast happens before the scroll lookup. A root that is not a ConstraintLayout therefore
      // fails with ClassCastException, even if later ids are also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.skip_welcome_dialog;
      TextView skipWelcomeDialog = ViewBindings.findChildViewById(rootView, id);
      if (skipWelcomeDialog == null) {
        break missingId;
      }

      // This id constant comes from com.talvario.sdk.cms.R, not the app's R. The lookup matches
      // only the integer value.
      id = com.talvario.sdk.cms.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.welcomeToDiveScapeCarouselIndicator;
      CircleIndicator welcomeToDiveScapeCarouselIndicator = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToDiveScapeCarouselIndicator == null) {
        break missingId;
      }

      id = R.id.welcomeToDiveScapeCarouselView;
      CarouselView welcomeToDiveScapeCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToDiveScapeCarouselView == null) {
        break missingId;
      }

      return new CustomStartDialogBinding((ConstraintLayout) rootView, nextButton, indicatorParent,
          logo, contentLayout, scroll, skipWelcomeDialog, title, welcomeToDiveScapeCarouselIndicator,
          welcomeToDiveScapeCarouselView);
    }
    // Reached only through break. getResourceName turns the int id into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

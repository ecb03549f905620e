/*
 * Gives typed access to the views of the home fragment layout, whose root is a LinearLayout. Two
 * of its fields are nested bindings built from included layouts. inflate builds the tree and
 * passes its root to bind. bind finds the eleven required views in a fixed order, checks that each
 * include root exists, and then hands that root to the nested binding's own bind. If a lookup here
 * fails, bind throws a NullPointerException naming that id. Failures inside a nested bind pass
 * through unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.velnero.widget.carousal.CarouselView;
import com.velnero.widget.indicator.CircleIndicator;

public final class HomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView needHelpText;

  @NonNull
  public final CircleIndicator needHelpIndicator;

  @NonNull
  public final CarouselView needHelpCarousel;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Binding over the included status layout, built by StatusLayoutBinding.bind while this class
   * binds, so its views are reached through this field.
   */
  @NonNull
  public final StatusLayoutBinding statusLayout;

  @NonNull
  public final UpdateAvailableBarBinding updateAvailableBar;

  @NonNull
  public final CircleIndicator videoCarouselIndicator;

  @NonNull
  public final CarouselView videoCarousel;

  @NonNull
  public final TextView viewAllText;

  @NonNull
  public final TextView yourVideosText;

  /**
   * Only bind calls this, once every plain view has been found and both nested bindings have been
   * built.
   */
  private HomeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView logo,
      @NonNull TextView needHelpText, @NonNull CircleIndicator needHelpIndicator,
      @NonNull CarouselView needHelpCarousel, @NonNull ScrollView scrollView,
      @NonNull StatusLayoutBinding statusLayout, @NonNull UpdateAvailableBarBinding updateAvailableBar,
      @NonNull CircleIndicator videoCarouselIndicator, @NonNull CarouselView videoCarousel,
      @NonNull TextView viewAllText, @NonNull TextView yourVideosText) {
    this.rootView = rootView;
    this.logo = logo;
    this.needHelpText = needHelpText;
    this.needHelpIndicator = needHelpIndicator;
    this.needHelpCarousel = needHelpCarousel;
    this.scrollView = scrollView;
    this.statusLayout = statusLayout;
    this.updateAvailableBar = updateAvailableBar;
    this.videoCarouselIndicator = videoCarouselIndicator;
    this.videoCarousel = videoCarousel;
    this.viewAllText = viewAllText;
    this.yourVideosText = yourVideosText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the optional attach
    // follows.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requesting attachment with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Labeled block: a null lookup breaks out to the throw below, with id naming the view that was
    // not found.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.needHelp;
      TextView needHelpText = ViewBindings.findChildViewById(rootView, id);
      if (needHelpText == null) {
        break missingId;
      }

      id = R.id.needHelpCarouselIndicator;
      CircleIndicator needHelpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (needHelpIndicator == null) {
        break missingId;
      }

      id = R.id.needHelpCarouselView;
      CarouselView needHelpCarousel = ViewBindings.findChildViewById(rootView, id);
      if (needHelpCarousel == null) {
        break missingId;
      }

      // This id is taken from another module's R class, so the scroll view in this layout must use
      // that id.
      id = com.talvario.sdk.cms.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      // The include is first found as a plain View, and its binding is built only after this null
      // check passes.
      View statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }
      // Nothing here catches an exception from StatusLayoutBinding.bind, so any failure inside it
      // escapes bind directly, and the id tracked here is not reported.
      StatusLayoutBinding binding_statusLayout = StatusLayoutBinding.bind(statusLayout);

      id = R.id.update_available_bar;
      View updateAvailableBar = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailableBar == null) {
        break missingId;
      }
      // Bound the same way as the status layout: its root is checked here, and its inner views are
      // left to its own binding.
      UpdateAvailableBarBinding binding_updateAvailableBar = UpdateAvailableBarBinding.bind(updateAvailableBar);

      id = R.id.videoCarouselIndicator;
      CircleIndicator videoCarouselIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoCarouselIndicator == null) {
        break missingId;
      }

      id = R.id.videoCarouselView;
      CarouselView videoCarousel = ViewBindings.findChildViewById(rootView, id);
      if (videoCarousel == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAllText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      id = R.id.yourVideos;
      TextView yourVideosText = ViewBindings.findChildViewById(rootView, id);
      if (yourVideosText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HomeBinding((LinearLayout) rootView, logo, needHelpText, needHelpIndicator,
          needHelpCarousel, scrollView, binding_statusLayout, binding_updateAvailableBar,
          videoCarouselIndicator, videoCarousel, viewAllText, yourVideosText);
    }
    // The failing id is resolved to its resource name, such as update_available_bar, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the tutorial fragment layout, whose root is a ScrollView.
 * inflate creates the tree from that layout and passes its root to bind. bind looks each view up
 * by id in a fixed order and stops at the first one that is absent. A binding is therefore built
 * only when all seven views exist, and otherwise a NullPointerException names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.card.MaterialCardView;

public final class HbaTutorialBinding implements ViewBinding {
  /**
   * Held as the ScrollView that bind cast the root to; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final PlayerView demoPlayerView;

  @NonNull
  public final MaterialCardView demoVideoCardView;

  @NonNull
  public final TextView demoVideoStatusText;

  @NonNull
  public final TextView newFeatureContent;

  @NonNull
  public final TextView newFeatureTitle;

  @NonNull
  public final TextView skipTutorial;

  /**
   * Reached only from bind, after all seven lookups have succeeded.
   */
  private HbaTutorialBinding(@NonNull ScrollView rootView, @NonNull Button gotItButton,
      @NonNull PlayerView demoPlayerView, @NonNull MaterialCardView demoVideoCardView,
      @NonNull TextView demoVideoStatusText, @NonNull TextView newFeatureContent,
      @NonNull TextView newFeatureTitle, @NonNull TextView skipTutorial) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.demoPlayerView = demoPlayerView;
    this.demoVideoCardView = demoVideoCardView;
    this.demoVideoStatusText = demoVideoStatusText;
    this.newFeatureContent = newFeatureContent;
    this.newFeatureTitle = newFeatureTitle;
    this.skipTutorial = skipTutorial;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HbaTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching, if
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_hba_tutorial, parent, false);
    // attachToParent set to true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HbaTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Every failed lookup breaks out of this block, leaving id set to the failing id for the error
    // message below.
    missingId: {
      id = R.id.but_got_it;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.hbaDemoPlayerView;
      // The PlayerView is only found here; bind gives it no player, so it shows nothing until one
      // is attached elsewhere.
      PlayerView demoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (demoPlayerView == null) {
        break missingId;
      }

      id = R.id.hbaDemoVideoCardView;
      MaterialCardView demoVideoCardView = ViewBindings.findChildViewById(rootView, id);
      if (demoVideoCardView == null) {
        break missingId;
      }

      id = R.id.hbaDemoVideoStatusText;
      TextView demoVideoStatusText = ViewBindings.findChildViewById(rootView, id);
      if (demoVideoStatusText == null) {
        break missingId;
      }

      id = R.id.new_feature_content;
      TextView newFeatureContent = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureContent == null) {
        break missingId;
      }

      id = R.id.new_feature_title;
      TextView newFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureTitle == null) {
        break missingId;
      }

      id = R.id.skip_tutorial;
      TextView skipTutorial = ViewBindings.findChildViewById(rootView, id);
      if (skipTutorial == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException after all lookups
      // have passed.
      return new HbaTutorialBinding((ScrollView) rootView, gotItButton, demoPlayerView,
          demoVideoCardView, demoVideoStatusText, newFeatureContent, newFeatureTitle, skipTutorial);
    }
    // The numeric id becomes its resource name, so the exception reads as the layout entry, for
    // example hbaDemoVideoStatusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

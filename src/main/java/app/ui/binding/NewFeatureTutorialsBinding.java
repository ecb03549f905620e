/*
 * Binds the feature tutorial screen: a confirm button, a ViewPager2, a skip text and a TabLayout.
 * The one-argument inflate delegates to the three-argument one, which inflates the layout and
 * calls bind. bind finds the four children in a fixed order and builds the holder only when none
 * is missing. Nothing in this class connects the pager to the tabs; it only holds the references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.tabs.TabLayout;

public final class NewFeatureTutorialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final ViewPager2 introViewPager;

  @NonNull
  public final TextView skipTutorial;

  @NonNull
  public final TabLayout tutorialTabLayout;

  private NewFeatureTutorialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gotItButton, @NonNull ViewPager2 introViewPager,
      @NonNull TextView skipTutorial, @NonNull TabLayout tutorialTabLayout) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.introViewPager = introViewPager;
    this.skipTutorial = skipTutorial;
    this.tutorialTabLayout = tutorialTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeatureTutorialsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give an unattached root that carries no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFeatureTutorialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, so bind still receives the root rather
    // than the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_feature_tutorials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeatureTutorialsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Because the lookups run in this order, only the first missing view is reported when
      // several are missing. For example, but_got_it is reported before introViewPager.
      id = R.id.but_got_it;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.introViewPager;
      ViewPager2 introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = R.id.skip_tutorial;
      TextView skipTutorial = ViewBindings.findChildViewById(rootView, id);
      if (skipTutorial == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_layout;
      TabLayout tutorialTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A root of another type throws
      // ClassCastException even after all four lookups succeed.
      return new NewFeatureTutorialsBinding((ConstraintLayout) rootView, gotItButton,
          introViewPager, skipTutorial, tutorialTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

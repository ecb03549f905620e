/*
 * Binds the settings_fragment layout: two switch rows each wrapped by a SettingSwitchBinding, the
 * list that holds them, an included toolbar wrapped by HelpToolbarBinding, and one plain view.
 * bind looks the children up in a fixed order, building each nested binding right after its view
 * is found. It throws with the first missing child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingSwitchBinding cabinCamPref;

  @NonNull
  public final LinearLayout prefList;

  @NonNull
  public final SettingSwitchBinding roadCamPref;

  @NonNull
  public final HelpToolbarBinding toolbar;

  /**
   * Found under the ID view, not view2; the field name differs from the resource ID.
   */
  @NonNull
  public final View view2;

  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingSwitchBinding cabinCamPref, @NonNull LinearLayout prefList,
      @NonNull SettingSwitchBinding roadCamPref, @NonNull HelpToolbarBinding toolbar,
      @NonNull View view2) {
    this.rootView = rootView;
    this.cabinCamPref = cabinCamPref;
    this.prefList = prefList;
    this.roadCamPref = roadCamPref;
    this.toolbar = toolbar;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      // Field names and IDs differ here: cabinCamPref comes from pref_cabin_cam and roadCamPref
      // from pref_road_cam.
      View cabinCamPref = ViewBindings.findChildViewById(rootView, R.id.pref_cabin_cam);
      if (cabinCamPref == null) {
        id = R.id.pref_cabin_cam;
        break missingId;
      }
      // Built immediately, so the cabin switch's nested binding exists before prefList is checked.
      SettingSwitchBinding binding_cabinCamPref = SettingSwitchBinding.bind(cabinCamPref);

      LinearLayout prefList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.prefList);
      if (prefList == null) {
        id = R.id.prefList;
        break missingId;
      }
      View roadCamPref = ViewBindings.findChildViewById(rootView, R.id.pref_road_cam);
      if (roadCamPref == null) {
        id = R.id.pref_road_cam;
        break missingId;
      }
      SettingSwitchBinding binding_roadCamPref = SettingSwitchBinding.bind(roadCamPref);

      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      HelpToolbarBinding binding_toolbar = HelpToolbarBinding.bind(toolbar);

      // Checked last, so it is reported only when all four earlier children were found.
      View view2 = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view2 == null) {
        id = R.id.view;
        break missingId;
      }
      // Example: if only pref_road_cam is absent, the cabin row binding and prefList are resolved
      // first. The search then breaks with id set to pref_road_cam, and nothing is constructed.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, binding_cabinCamPref,
          prefList, binding_roadCamPref, binding_toolbar, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

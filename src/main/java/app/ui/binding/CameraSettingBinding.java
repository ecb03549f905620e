/*
 * Wraps one camera settings screen so callers reach its two switches, continue button, scroll
 * area, text, toolbar and plain view through typed final fields instead of repeated ID lookups. A
 * caller either inflates the layout through inflate, which then delegates to bind, or passes an
 * already-inflated root straight to bind. bind looks up each required child in a fixed order and
 * wraps the toolbar view in its own binding. It builds the object only once every lookup has
 * succeeded, and the first missing ID aborts with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@link R.layout#camera_setting_fragment} layout.
 */
public final class CameraSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it with the same cast root it uses for
   * constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat cabinSwitch;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Not looked up by ID: bind assigns the root view here, so this field and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SwitchCompat roadSwitch;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView;

  /**
   * Holds the nested binding built from the view with ID toolbar, not the raw view itself.
   */
  @NonNull
  public final ToolbarHelpBinding toolbarLayout;

  /** The same included toolbar, under the name the screen reads. */
  @NonNull
  public final ToolbarHelpBinding toolbar;

  @NonNull
  public final View view;

  /**
   * Parameter order differs from field order, with roadSwitch before constraintLayout, so a new
   * argument must be placed by position both in this signature and in the call inside bind.
   */
  private CameraSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat cabinSwitch, @NonNull MaterialButton continueButton,
      @NonNull SwitchCompat roadSwitch, @NonNull ConstraintLayout constraintLayout,
      @NonNull ScrollView scroll, @NonNull TextView textView,
      @NonNull ToolbarHelpBinding toolbarLayout, @NonNull View view) {
    this.rootView = rootView;
    this.cabinSwitch = cabinSwitch;
    this.continueButton = continueButton;
    this.roadSwitch = roadSwitch;
    this.constraintLayout = constraintLayout;
    this.scroll = scroll;
    this.textView = textView;
    this.toolbarLayout = toolbarLayout;
    this.toolbar = toolbarLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the attach
    // decision is made by the next step; when attachToParent is true, parent must not be null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.camera_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found; for example, if road_switch is absent, the break leaves the block before scroll
    // is searched, and the message names road_switch.
    missingId: {
      id = R.id.cabin_switch;
      SwitchCompat cabinSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cabinSwitch == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.road_switch;
      SwitchCompat roadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (roadSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, before the
      // remaining lookups run.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarHelpBinding binding_toolbarLayout = ToolbarHelpBinding.bind(toolbarLayout);

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new CameraSettingBinding((ConstraintLayout) rootView, cabinSwitch, continueButton,
          roadSwitch, constraintLayout, scroll, textView, binding_toolbarLayout, view);
    }
    // getResourceName gives the ID in its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the reset-device layout. inflate builds the view tree, and bind looks up an icon, a body
 * text and a toolbar under the root, in that order. The first one not found stops the lookups, and
 * its id, still held in the local variable, becomes a resource name for the exception message. The
 * holder is created only when all three are found, with the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class LteResetDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBbIcon;

  @NonNull
  public final TextView resetTextBody;

  @NonNull
  public final Toolbar toolbar;

  private LteResetDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBbIcon,
      @NonNull TextView resetTextBody, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imgBbIcon = imgBbIcon;
    this.resetTextBody = resetTextBody;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LteResetDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout params, while false keeps
    // the returned view as the root itself. attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.lte_reset_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LteResetDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_bb_icon;
      ImageView imgBbIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBbIcon == null) {
        break missingId;
      }

      id = R.id.reset_txt_body;
      TextView resetTextBody = ViewBindings.findChildViewById(rootView, id);
      if (resetTextBody == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LteResetDeviceBinding((ConstraintLayout) rootView, imgBbIcon, resetTextBody,
          toolbar);
    }
    // For example, if reset_txt_body is absent, the icon lookup has already passed and id was last
    // set to R.id.reset_txt_body. That name is reported, and the toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds its options layout: a header, a manual-entry text view, a scan button, description and
 * title texts, a scroll view and an included toolbar wrapped by ToolbarHelpBinding. bind checks
 * each child in order and builds the nested toolbar binding last. It then either returns the full
 * binding or throws with the first missing child's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinkDrivescapeOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bluetoothLinkingHeader;

  @NonNull
  public final TextView butEnterManually;

  @NonNull
  public final MaterialButton butScanQrcode;

  @NonNull
  public final TextView desc;

  /**
   * Holds the same object as rootView, since bind fills it from the root itself rather than from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout layMain;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  private LinkDrivescapeOptionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bluetoothLinkingHeader, @NonNull TextView butEnterManually,
      @NonNull MaterialButton butScanQrcode, @NonNull TextView desc,
      @NonNull ConstraintLayout layMain, @NonNull ScrollView scroll, @NonNull TextView title,
      @NonNull ToolbarHelpBinding toolBarLayout) {
    this.rootView = rootView;
    this.bluetoothLinkingHeader = bluetoothLinkingHeader;
    this.butEnterManually = butEnterManually;
    this.butScanQrcode = butScanQrcode;
    this.desc = desc;
    this.layMain = layMain;
    this.scroll = scroll;
    this.title = title;
    this.toolBarLayout = toolBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkDrivescapeOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_drivescape_options_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkDrivescapeOptionsFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      LinearLayout bluetoothLinkingHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bluetooth_linking_header);
      if (bluetoothLinkingHeader == null) {
        id = R.id.bluetooth_linking_header;
        break missingId;
      }
      TextView butEnterManually = (TextView) ViewBindings.findChildViewById(rootView, R.id.but_enter_manually);
      if (butEnterManually == null) {
        id = R.id.but_enter_manually;
        break missingId;
      }
      MaterialButton butScanQrcode = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.but_scan_qrcode);
      if (butScanQrcode == null) {
        id = R.id.but_scan_qrcode;
        break missingId;
      }
      TextView desc = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        id = R.id.desc;
        break missingId;
      }
      // layMain needs no null check: it is the root cast to ConstraintLayout, so it exists
      // whenever bind is reached with a non-null root.
      ConstraintLayout layMain = (ConstraintLayout) rootView;
      ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll);
      if (scroll == null) {
        id = R.id.scroll;
        break missingId;
      }
      // The title ID is taken from a different package's R class than the other IDs, so the layout
      // must use that ID for this view to be found.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.talvario.sdk.cms.R.id.title);
      if (title == null) {
        id = com.talvario.sdk.cms.R.id.title;
        break missingId;
      }
      View toolBarLayout = ViewBindings.findChildViewById(rootView, R.id.toolBarLayout);
      if (toolBarLayout == null) {
        id = R.id.toolBarLayout;
        break missingId;
      }
      // The included toolbar is resolved last, so a missing title or scroll view is reported
      // before anything in the toolbar is touched.
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      // The root is cast again here for rootView. Both casts act on the same object, so layMain
      // and getRoot return the identical view.
      return new LinkDrivescapeOptionsFragmentBinding((ConstraintLayout) rootView,
          bluetoothLinkingHeader, butEnterManually, butScanQrcode, desc, layMain, scroll, title,
          binding_toolBarLayout);
    }
    // If the resource name cannot be resolved, getResourceName throws Resources.NotFoundException
    // instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the brickwall fragment layout, so callers need no lookups of
 * their own. inflate builds the view tree from that layout and passes its root to bind. bind finds
 * nine required views by id in a fixed order. It returns a binding over all of them, or throws
 * naming the first id it could not find. Each field is set once at construction, and the binding
 * holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

public final class BrickwallBinding implements ViewBinding {
  /**
   * The view bind was given, typed as ConstraintLayout because bind casts it; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadyLinkedLink;

  @NonNull
  public final LinearLayout bluetoothLinkingHeader;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final MaterialButton linkContinueButton;

  @NonNull
  public final AppCompatImageView needHelpIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so no field
   * can be null.
   */
  private BrickwallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadyLinkedLink, @NonNull LinearLayout bluetoothLinkingHeader,
      @NonNull TextView descText, @NonNull ImageView bluetoothIcon,
      @NonNull MaterialButton linkContinueButton, @NonNull AppCompatImageView needHelpIcon,
      @NonNull ScrollView scrollView, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.alreadyLinkedLink = alreadyLinkedLink;
    this.bluetoothLinkingHeader = bluetoothLinkingHeader;
    this.descText = descText;
    this.bluetoothIcon = bluetoothIcon;
    this.linkContinueButton = linkContinueButton;
    this.needHelpIcon = needHelpIcon;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that container, while
    // false stops it attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.uber_brickwall_fragment, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly with no null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickwallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the id
    // that failed, while reaching the end returns the finished binding.
    missingId: {
      id = R.id.already_linked_link;
      TextView alreadyLinkedLink = ViewBindings.findChildViewById(rootView, id);
      if (alreadyLinkedLink == null) {
        break missingId;
      }

      id = R.id.bluetooth_linking_header;
      LinearLayout bluetoothLinkingHeader = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLinkingHeader == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.img_bb_icon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.link_continue;
      MaterialButton linkContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (linkContinueButton == null) {
        break missingId;
      }

      id = R.id.needHelp;
      AppCompatImageView needHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (needHelpIcon == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This id comes from another module's R class rather than the app's, so the title view in
      // the layout must carry that id.
      id = com.talvario.sdk.cms.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when every child was found.
      return new BrickwallBinding((ConstraintLayout) rootView, alreadyLinkedLink,
          bluetoothLinkingHeader, descText, bluetoothIcon, linkContinueButton, needHelpIcon,
          scrollView, titleText, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout entry, such as toolBar, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

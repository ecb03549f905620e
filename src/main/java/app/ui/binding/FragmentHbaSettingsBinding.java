/*
 * Binds the fragment_hba_settings layout, giving typed access to a container, a media3 PlayerView
 * for a demo video, the card and status text around it, a switch row wrapped by a nested
 * SettingSwitchBinding, and a toolbar with its title. Either inflate or a caller with an existing
 * view reaches bind. bind resolves the seven children in declaration order, then either builds the
 * binding in one constructor call or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHbaSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout hbaContainer;

  @NonNull
  public final PlayerView hbaDemoPlayerView;

  @NonNull
  public final MaterialCardView hbaDemoVideoCardView;

  @NonNull
  public final TextView hbaDemoVideoStatusText;

  /**
   * Not a plain view: the pref_hba row is wrapped by its own binding, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final SettingSwitchBinding prefHba;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentHbaSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout hbaContainer, @NonNull PlayerView hbaDemoPlayerView,
      @NonNull MaterialCardView hbaDemoVideoCardView, @NonNull TextView hbaDemoVideoStatusText,
      @NonNull SettingSwitchBinding prefHba, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.hbaContainer = hbaContainer;
    this.hbaDemoPlayerView = hbaDemoPlayerView;
    this.hbaDemoVideoCardView = hbaDemoVideoCardView;
    this.hbaDemoVideoStatusText = hbaDemoVideoStatusText;
    this.prefHba = prefHba;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHbaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hba_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHbaSettingsBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path below with
    // id set. A full set of views returns from inside the block.
    missingId: {
      LinearLayout hbaContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.hba_container);
      if (hbaContainer == null) {
        id = R.id.hba_container;
        break missingId;
      }
      PlayerView hbaDemoPlayerView = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.hbaDemoPlayerView);
      if (hbaDemoPlayerView == null) {
        id = R.id.hbaDemoPlayerView;
        break missingId;
      }
      MaterialCardView hbaDemoVideoCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.hbaDemoVideoCardView);
      if (hbaDemoVideoCardView == null) {
        id = R.id.hbaDemoVideoCardView;
        break missingId;
      }
      TextView hbaDemoVideoStatusText = (TextView) ViewBindings.findChildViewById(rootView, R.id.hbaDemoVideoStatusText);
      if (hbaDemoVideoStatusText == null) {
        id = R.id.hbaDemoVideoStatusText;
        break missingId;
      }
      View prefHba = ViewBindings.findChildViewById(rootView, R.id.pref_hba);
      if (prefHba == null) {
        id = R.id.pref_hba;
        break missingId;
      }
      // The nested binding is built as soon as pref_hba is found, ahead of the toolbar and title
      // lookups.
      SettingSwitchBinding binding_prefHba = SettingSwitchBinding.bind(prefHba);

      // This toolbar is looked up as a plain Toolbar, unlike layouts that bind R.id.toolbar as an
      // included layout with its own binding.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        id = R.id.toolbarTitle;
        break missingId;
      }
      return new FragmentHbaSettingsBinding((ConstraintLayout) rootView, hbaContainer,
          hbaDemoPlayerView, hbaDemoVideoCardView, hbaDemoVideoStatusText, binding_prefHba, toolbar,
          toolbarTitle);
    }
    // Example: if hbaDemoPlayerView is absent, the search stops there with id set to its ID. The
    // later children are never looked up, and the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

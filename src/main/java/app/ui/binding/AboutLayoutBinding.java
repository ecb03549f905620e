/*
 * Builds and binds the views of the about screen's layout. Either inflate overload inflates the
 * layout and passes its root to bind, which looks up each required child view by id. If all are
 * found, bind returns a binding that holds them as fields. Otherwise it throws, naming the first
 * view that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.talvario.gemini.widgets.ClickableLinearLayout;

/**
 * Binding for R.layout.about_layout.
 */
public final class AboutLayoutBinding implements ViewBinding {
  /**
   * The inflated layout's root, which getRoot returns; bind casts the given root view to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ClickableLinearLayout profileContainer;

  @NonNull
  public final LinearLayout devicesContainer;

  @NonNull
  public final LinearLayout deviceInfoContainer;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView termsCond;

  /**
   * Private, so only bind creates a binding, and only after all eight child lookups have
   * succeeded; every field is therefore non-null.
   */
  private AboutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle,
      @NonNull ClickableLinearLayout profileContainer,
      @NonNull LinearLayout devicesContainer,
      @NonNull LinearLayout deviceInfoContainer,
      @NonNull TextView logout,
      @NonNull TextView privacy,
      @NonNull TextView termsCond) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.profileContainer = profileContainer;
    this.devicesContainer = devicesContainer;
    this.deviceInfoContainer = deviceInfoContainer;
    this.logout = logout;
    this.privacy = privacy;
    this.termsCond = termsCond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a view that has no parent and is not attached; the caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.about_layout, parent, false);
    // The view is added only after inflating, so with attachToParent true the parent gains this
    // layout's root, and the binding still wraps that root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Any lookup that returns null breaks out of this labeled block to the throw below; the return
    // inside is reached only when every view was found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      ClickableLinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.devicesContainer;
      LinearLayout devicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (devicesContainer == null) {
        break missingId;
      }

      id = R.id.deviceInfoContainer;
      LinearLayout deviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.termsCond;
      TextView termsCond = ViewBindings.findChildViewById(rootView, id);
      if (termsCond == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view passed to bind is not a
      // ConstraintLayout.
      return new AboutLayoutBinding((ConstraintLayout) rootView,
          toolbar,
          toolbarTitle,
          profileContainer,
          devicesContainer,
          deviceInfoContainer,
          logout,
          privacy,
          termsCond);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into its full
    // package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

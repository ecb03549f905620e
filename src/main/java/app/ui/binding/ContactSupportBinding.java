/*
 * Binds the contact support screen: a detail text, a text input, a submit button and a nested
 * toolbar binding, each found once and held in final fields. inflate builds the view tree and
 * passes it to bind, which runs the lookups in order and throws on the first ID it cannot find, so
 * a returned object always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@link R.layout#contact_support_fragment} layout.
 */
public final class ContactSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final MaterialButton submitSupportRequest;

  @NonNull
  public final AppCompatEditText supportContent;

  /**
   * Holds a HelpToolbarBinding built from the view with ID toolbar; the raw toolbar view itself is
   * not kept.
   */
  @NonNull
  public final HelpToolbarBinding toolbar;

  private ContactSupportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detailText,
      @NonNull MaterialButton submitSupportRequest, @NonNull AppCompatEditText supportContent,
      @NonNull HelpToolbarBinding toolbar) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.submitSupportRequest = submitSupportRequest;
    this.supportContent = supportContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because the inflated root is added to it by
   * hand after inflate is called with false.
   */
  @NonNull
  public static ContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_support_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSupportBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // A null result from any lookup jumps past the return to the throw below, with id naming the
    // view that was missing; the views after it are not searched.
    missingId: {
      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.submit_support_request;
      MaterialButton submitSupportRequest = ViewBindings.findChildViewById(rootView, id);
      if (submitSupportRequest == null) {
        break missingId;
      }

      id = R.id.support_content;
      // A found view that is not an AppCompatEditText fails with ClassCastException at this
      // assignment rather than with the missing-view message.
      AppCompatEditText supportContent = ViewBindings.findChildViewById(rootView, id);
      if (supportContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      HelpToolbarBinding binding_toolbar = HelpToolbarBinding.bind(toolbar);

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactSupportBinding((ConstraintLayout) rootView, detailText,
          submitSupportRequest, supportContent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

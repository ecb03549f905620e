/*
 * Binds the feedback screen: a detail text, an editable support content field, a submit button and
 * an included help toolbar under a ConstraintLayout root. bind looks them up in that order, wraps
 * the toolbar in HelpToolbarBinding, and throws with the first missing ID's resource name. inflate
 * builds the layout and then calls bind.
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

public final class ProvideFeedbackFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final MaterialButton submitSupportRequest;

  @NonNull
  public final AppCompatEditText supportContent;

  /**
   * Held as a HelpToolbarBinding rather than a view, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final HelpToolbarBinding toolbar;

  private ProvideFeedbackFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailText, @NonNull MaterialButton submitSupportRequest,
      @NonNull AppCompatEditText supportContent, @NonNull HelpToolbarBinding toolbar) {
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

  @NonNull
  public static ProvideFeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true, which
    // then needs parent to be non-null.
    View root = inflater.inflate(R.layout.provide_feedback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProvideFeedbackFragmentBinding bind(@NonNull View rootView) {
    int id;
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
      AppCompatEditText supportContent = ViewBindings.findChildViewById(rootView, id);
      if (supportContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it roots an included layout; the nested binding is built
      // only after this null check.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      HelpToolbarBinding binding_toolbar = HelpToolbarBinding.bind(toolbar);

      // Only reached once all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws a ClassCastException.
      return new ProvideFeedbackFragmentBinding((ConstraintLayout) rootView, detailText,
          submitSupportRequest, supportContent, binding_toolbar);
    }
    // For example, if detail_text is found but submit_support_request is not, id still holds
    // R.id.submit_support_request here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

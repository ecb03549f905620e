/*
 * Maps the register_fragment layout to its root LinearLayout, three nested bindings for included
 * views, and a Button. bind walks the ids in a fixed order: emailInput, tokenInput, terms, then
 * registerButton. Each included view, once found, is passed at once to its own binding's bind
 * before the next id is looked up. Any id not found breaks to the throw, which names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.register_fragment.
 */
public final class RegisterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * emailInput, tokenInput and terms hold bindings, not views; reach the widgets through their
   * fields.
   */
  @NonNull
  public final EmailInputBinding emailInput;

  @NonNull
  public final RegTokenBinding tokenInput;

  @NonNull
  public final TermsAcceptBinding terms;

  @NonNull
  public final Button registerButton;

  private RegisterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EmailInputBinding emailInput,
      @NonNull RegTokenBinding tokenInput,
      @NonNull TermsAcceptBinding terms,
      @NonNull Button registerButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.tokenInput = tokenInput;
    this.terms = terms;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.register_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Example: with emailInput and tokenInput present but terms absent, both nested binds have
    // already run, id is R.id.terms at the break, and the exception names that resource.
    missingId: {
      id = R.id.emailInput;
      View emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind is always given a found view.
      EmailInputBinding binding_emailInput = EmailInputBinding.bind(emailInput);

      id = R.id.tokenInput;
      View tokenInput = ViewBindings.findChildViewById(rootView, id);
      if (tokenInput == null) {
        break missingId;
      }
      RegTokenBinding binding_tokenInput = RegTokenBinding.bind(tokenInput);

      id = R.id.terms;
      View terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }
      TermsAcceptBinding binding_terms = TermsAcceptBinding.bind(terms);

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new RegisterFragmentBinding((LinearLayout) rootView,
          binding_emailInput,
          binding_tokenInput,
          binding_terms,
          registerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

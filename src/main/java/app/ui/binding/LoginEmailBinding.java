/*
 * Gives typed access to the views of the email login layout, whose root is a LinearLayout. It
 * holds a login button and a nested binding over the included email input layout. inflate builds
 * the tree and passes its root to bind. bind finds the button and the include root, then builds
 * the nested binding from that root, and throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class LoginEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton loginButton;

  /**
   * Nested binding over the included email input, built by EmailInputBinding.bind from the view
   * found under field_email_layout.
   */
  @NonNull
  public final EmailInputBinding emailField;

  private LoginEmailBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton loginButton,
      @NonNull EmailInputBinding emailField) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.emailField = emailField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.but_login;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.field_email_layout;
      // Looked up as a plain View, because only its root is checked here and its inner views
      // belong to the nested binding.
      View emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }
      // Nothing here catches an exception from EmailInputBinding.bind, so a failure inside the
      // include escapes bind without the id tracked here.
      EmailInputBinding binding_emailField = EmailInputBinding.bind(emailField);

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new LoginEmailBinding((LinearLayout) rootView, loginButton, binding_emailField);
    }
    // Reached only through a break; id names whichever of but_login or field_email_layout was
    // looked up last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the login PIN layout. bind finds a submit button and then the root view of an included PIN
 * layout. That included view goes to AuthPinBinding.bind, so the nested binding is reachable as a
 * field. The lookups run in a fixed order, and the first id that is not found ends bind with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class LoginPinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton submitPinButton;

  /**
   * This is a nested binding built over the view found by field_pin_code_layout, not a view
   * itself. Reach the PIN views through its own fields.
   */
  @NonNull
  public final AuthPinBinding pinCodeLayout;

  private LoginPinBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton submitPinButton,
      @NonNull AuthPinBinding pinCodeLayout) {
    this.rootView = rootView;
    this.submitPinButton = submitPinButton;
    this.pinCodeLayout = pinCodeLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only after inflation and only when asked. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.login_pin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.but_submit_pin;
      AppCompatButton submitPinButton = ViewBindings.findChildViewById(rootView, id);
      if (submitPinButton == null) {
        break missingId;
      }

      id = R.id.field_pin_code_layout;
      // This is kept as a plain View because the next step wraps it in its own binding class.
      View fieldPinCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldPinCodeLayout == null) {
        break missingId;
      }
      AuthPinBinding pinCodeLayout = AuthPinBinding.bind(fieldPinCodeLayout);

      // The cast assumes the layout's root is a ScrollView. Any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new LoginPinBinding((ScrollView) rootView, submitPinButton, pinCodeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

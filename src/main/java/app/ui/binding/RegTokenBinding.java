/*
 * Binds an already-inflated LinearLayout that contains the edit_regtoken EditText. There is no
 * inflate method, so the caller must inflate or find the view and pass it to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editRegToken;

  private RegTokenBinding(@NonNull LinearLayout rootView, @NonNull EditText editRegToken) {
    this.rootView = rootView;
    this.editRegToken = editRegToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegTokenBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      // A missing edit_regtoken breaks to the error path, which throws NullPointerException with
      // the ID's resource name.
      EditText editRegToken = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_regtoken);
      if (editRegToken == null) {
        id = R.id.edit_regtoken;
        break missingId;
      }
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new RegTokenBinding((LinearLayout) rootView, editRegToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

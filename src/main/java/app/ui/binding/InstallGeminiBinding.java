/*
 * Binds the install activity layout, which has no child views this code needs, so the binding
 * holds only the LinearLayout root. The one-argument inflate forwards to the three-argument form
 * with no parent and no attachment. bind only rejects a null root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvario.gemini.dashcam.R;

public final class InstallGeminiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InstallGeminiBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallGeminiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallGeminiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_install_gemini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallGeminiBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only thing that rejects a null root, since casting
    // null would succeed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new InstallGeminiBinding((LinearLayout) rootView);
  }
}

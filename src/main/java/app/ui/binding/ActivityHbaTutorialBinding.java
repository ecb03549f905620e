/*
 * Binds the activity_hba_tutorial layout, which has no required children, so the binding holds
 * only the root LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityHbaTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityHbaTutorialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHbaTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHbaTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hba_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHbaTutorialBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only thing that stops a null root
    // from being stored. A non-null root that is not a LinearLayout still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityHbaTutorialBinding((LinearLayout) rootView);
  }
}

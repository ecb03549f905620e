/*
 * Wraps the activity_drive_detail layout so callers get its root ConstraintLayout and its fragment
 * container as typed fields. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or call bind on a view they already inflated. bind looks
 * up the required child and fails fast if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDriveDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView drivesNavHostFragment;

  private ActivityDriveDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView drivesNavHostFragment) {
    this.rootView = rootView;
    this.drivesNavHostFragment = drivesNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can apply its layout parameters. Attachment is
    // done separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_drive_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveDetailBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      FragmentContainerView drivesNavHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.drivesNavHostFragment);
      if (drivesNavHostFragment == null) {
        id = R.id.drivesNavHostFragment;
        break missingId;
      }
      return new ActivityDriveDetailBinding((ConstraintLayout) rootView, drivesNavHostFragment);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

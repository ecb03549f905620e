/*
 * Wraps the pending_video_requests_empty layout without exposing any child views. It holds only
 * the root, of plain View type, which getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvario.gemini.dashcam.R;

public final class PendingVideoRequestsEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PendingVideoRequestsEmptyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingVideoRequestsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.pending_video_requests_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingVideoRequestsEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, this null test is the only check in bind. It throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PendingVideoRequestsEmptyBinding(rootView);
  }
}

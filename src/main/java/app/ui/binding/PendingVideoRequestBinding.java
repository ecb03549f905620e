/*
 * Binds a header row with a text and a help icon under a ConstraintLayout root. Only bind is
 * offered, not inflate, so the caller must already hold the view tree and pass its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * View binding for the pending video request header with its help icon.
 */
public final class PendingVideoRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pendingRequestHeader;

  @NonNull
  public final ImageView pendingVideoRequestHelp;

  /**
   * The root itself, assigned by bind; container and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  private PendingVideoRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pendingRequestHeader, @NonNull ImageView pendingVideoRequestHelp,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.pendingRequestHeader = pendingRequestHeader;
    this.pendingVideoRequestHelp = pendingVideoRequestHelp;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingVideoRequestBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks here with id holding the missing ID; if pending_request_header is
    // absent, the help icon is never searched.
    missingId: {
      id = R.id.pending_request_header;
      TextView pendingRequestHeader = ViewBindings.findChildViewById(rootView, id);
      if (pendingRequestHeader == null) {
        break missingId;
      }

      id = R.id.pendingVideoRequestHelp;
      ImageView pendingVideoRequestHelp = ViewBindings.findChildViewById(rootView, id);
      if (pendingVideoRequestHelp == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PendingVideoRequestBinding((ConstraintLayout) rootView, pendingRequestHeader,
          pendingVideoRequestHelp, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

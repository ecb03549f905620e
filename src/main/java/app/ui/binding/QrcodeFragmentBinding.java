/*
 * Maps the qrcode_fragment layout to its root ConstraintLayout, a nested ToolbarHelpBinding for an
 * included toolbar view, and a camera PreviewView. bind first finds the toolbar view and hands it
 * to ToolbarHelpBinding.bind, then finds the PreviewView. A missing id at either step throws,
 * naming that id. Callers reach bind through either inflate method or call it directly on an
 * inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.qrcode_fragment.
 */
public final class QrcodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object rather than a view: its own fields reach the views inside the toolbar, and it
   * is built from the view found under R.id.toolBarLayout.
   */
  @NonNull
  public final ToolbarHelpBinding toolBarLayout;

  @NonNull
  public final PreviewView preView;

  private QrcodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarHelpBinding toolBarLayout,
      @NonNull PreviewView preView) {
    this.rootView = rootView;
    this.toolBarLayout = toolBarLayout;
    this.preView = preView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.qrcode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // Runs before the PreviewView lookup, so a failure inside the nested bind surfaces before a
      // missing preView would be reported.
      ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

      id = R.id.preView;
      PreviewView preView = ViewBindings.findChildViewById(rootView, id);
      if (preView == null) {
        break missingId;
      }

      // Reached only with both parts found; the cast requires the root to be a ConstraintLayout.
      return new QrcodeFragmentBinding((ConstraintLayout) rootView, binding_toolBarLayout, preView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

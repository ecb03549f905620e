/*
 * Binds a layout made of a FrameLayout root with a ProgressBar and a WebView. inflate builds it,
 * either unattached through the one-argument form or under a given parent. bind finds the progress
 * bar and then the web view, throwing with the resource name of the first missing id. Nothing here
 * loads a page or changes the progress bar's visibility; the class only holds the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class UberWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is found by R.id.progBar; the field name differs from that id.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The field name differs from the layout id it is found by, which is set just before its lookup
   * in bind.
   */
  @NonNull
  public final WebView webView;

  private UberWebviewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UberWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return an unattached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UberWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root after inflation and needs a non-null parent.
    View root = inflater.inflate(R.layout.uber_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UberWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.uber_login_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other type throws
      // ClassCastException.
      return new UberWebviewBinding((FrameLayout) rootView, progressBar, webView);
    }
    // For example, if the progress bar is found but the web view is not, id was reassigned to the
    // web view's id before the check, so the message names the web view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

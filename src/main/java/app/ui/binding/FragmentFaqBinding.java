/*
 * Binds the fragment_faq layout: a progress bar, a web view and an included toolbar whose own
 * views are wrapped by a nested HelpToolbarBinding. bind looks the children up in a fixed order
 * (progbar, toolbar, webView) and stops at the first one missing. That child's name is the one
 * reported, even if later ones are missing too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progbar;

  @NonNull
  public final HelpToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private FragmentFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progbar,
      @NonNull HelpToolbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progbar = progbar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      ProgressBar progbar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progbar);
      if (progbar == null) {
        id = R.id.progbar;
        break missingId;
      }
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The toolbar view found under the root is handed to the nested binding, so its internal
      // children are resolved there rather than here. This happens before webView is checked.
      HelpToolbarBinding binding_toolbar = HelpToolbarBinding.bind(toolbar);

      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        id = R.id.webView;
        break missingId;
      }
      return new FragmentFaqBinding((ConstraintLayout) rootView, progbar, binding_toolbar, webView);
    }
    // Reached only through a break, so id always holds the ID of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

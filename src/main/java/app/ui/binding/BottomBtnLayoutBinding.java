/*
 * Gives typed access to the bottom_btn_layout layout, a LinearLayout root with a MaterialButton
 * and a TextView. inflate creates the tree and delegates to bind. bind finds the two views in a
 * fixed order and returns a binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.bottom_btn_layout.
 */
public final class BottomBtnLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, typed as LinearLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id but_continue; the field name is the camel-case form of that id.
   */
  @NonNull
  public final MaterialButton butContinue;

  /**
   * Found under id watch_video, mapped to camel case in the same way.
   */
  @NonNull
  public final TextView watchVideo;

  private BottomBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton butContinue,
      @NonNull TextView watchVideo) {
    this.rootView = rootView;
    this.butContinue = butContinue;
    this.watchVideo = watchVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBtnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_btn_layout, parent, false);
    // parent must be non-null here. The inflater used it only to derive LayoutParams, and this
    // call attaches the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBtnLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.but_continue;
      MaterialButton butContinue = ViewBindings.findChildViewById(rootView, id);
      if (butContinue == null) {
        break missingId;
      }

      id = R.id.watch_video;
      TextView watchVideo = ViewBindings.findChildViewById(rootView, id);
      if (watchVideo == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was handed a root of another
      // type.
      return new BottomBtnLayoutBinding((LinearLayout) rootView, butContinue, watchVideo);
    }
    // Reached via break only. If but_continue and watch_video are both missing, the message names
    // but_continue, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

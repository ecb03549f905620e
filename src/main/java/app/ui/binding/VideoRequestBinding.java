/*
 * Binds the video request screen. It holds a request container with a button, a RecyclerView list,
 * and an included help toolbar wrapped by HelpToolbarBinding. bind looks the children up in order
 * and takes the root itself as rootLayout. It turns the toolbar include into a nested binding. The
 * first missing id ends bind with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

public final class VideoRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout found by R.id.reqLayout under the root; it is a separate object
   * from the root view.
   */
  @NonNull
  public final ConstraintLayout reqLayout;

  @NonNull
  public final Button reqVideo;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This is a nested binding over the view found by R.id.toolbar; the field name differs from that
   * id.
   */
  @NonNull
  public final HelpToolbarBinding toolbarLayout;

  @NonNull
  public final RecyclerView videoReqList;

  /**
   * The arguments are positional. reqLayout and rootLayout share the ConstraintLayout type, so
   * swapping them would compile; bind must keep this order.
   */
  private VideoRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout reqLayout, @NonNull Button reqVideo,
      @NonNull ConstraintLayout rootLayout, @NonNull HelpToolbarBinding toolbarLayout,
      @NonNull RecyclerView videoReqList) {
    this.rootView = rootView;
    this.reqLayout = reqLayout;
    this.reqVideo = reqVideo;
    this.rootLayout = rootLayout;
    this.toolbarLayout = toolbarLayout;
    this.videoReqList = videoReqList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. attachToParent true attaches afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.video_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.reqLayout;
      ConstraintLayout reqLayout = ViewBindings.findChildViewById(rootView, id);
      if (reqLayout == null) {
        break missingId;
      }

      id = R.id.reqVideo;
      Button reqVideo = ViewBindings.findChildViewById(rootView, id);
      if (reqVideo == null) {
        break missingId;
      }

      // The root fills rootLayout by a cast placed before the toolbar lookup. A root of another
      // type throws ClassCastException here, before the toolbar and list are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      // This is kept as a plain View because typed access to the toolbar's contents comes from
      // HelpToolbarBinding on the next lines.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      HelpToolbarBinding toolbarLayout = HelpToolbarBinding.bind(toolbar);

      id = R.id.videoReqList;
      RecyclerView videoReqList = ViewBindings.findChildViewById(rootView, id);
      if (videoReqList == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as rootLayout, so both refer to the same object.
      return new VideoRequestBinding((ConstraintLayout) rootView, reqLayout, reqVideo, rootLayout,
          toolbarLayout, videoReqList);
    }
    // For example, if reqVideo is missing, id holds R.id.reqVideo, and the rootLayout cast,
    // toolbar lookup and list lookup are all skipped. The message then names reqVideo's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

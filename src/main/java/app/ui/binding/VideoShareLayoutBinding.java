/*
 * Gives typed access to the views of the video_share_layout layout: a swipe-to-refresh container,
 * a list and an included toolbar wrapped in HelpToolbarBinding, with the root also exposed as
 * rootContainer. inflate creates the tree and calls bind. bind resolves each id in a fixed order
 * under the ConstraintLayout root and returns the binding only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoShareLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final SwipeRefreshLayout pullToRefreshVideo;

    public final RecyclerView recyclerView;

    public final ConstraintLayout rootContainer;

    /**
     * Nested binding for the included toolbar rather than a Toolbar widget; its views are reached
     * through it.
     */
    public final HelpToolbarBinding toolbar;

    private VideoShareLayoutBinding(ConstraintLayout rootView,
            SwipeRefreshLayout pullToRefreshVideo, RecyclerView recyclerView,
            ConstraintLayout rootContainer, HelpToolbarBinding toolbar) {
        this.rootView = rootView;
        this.pullToRefreshVideo = pullToRefreshVideo;
        this.recyclerView = recyclerView;
        this.rootContainer = rootContainer;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VideoShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Parent supplies layout params only; attachToParent true needs a non-null parent for the
        // addView call.
        View root = inflater.inflate(R.layout.video_share_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoShareLayoutBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.pullToRefreshVideo;
            SwipeRefreshLayout pullToRefreshVideo = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshVideo == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // rootContainer is the root itself, so it needs no lookup and equals rootView.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.toolbar;
            // Searched as a plain View and bound by HelpToolbarBinding.bind only after the null
            // check.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            HelpToolbarBinding binding_toolbar = HelpToolbarBinding.bind(toolbar);

            return new VideoShareLayoutBinding((ConstraintLayout) rootView, pullToRefreshVideo,
                    recyclerView, rootContainer, binding_toolbar);
        }
        // id holds the failed lookup. A missing recyclerView, for example, gives a message ending
        // in package:id/recyclerView, and the toolbar is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of the my_drives_layout layout: a progress bar, a
 * swipe-to-refresh container, a list, a toolbar and its title, plus the root. inflate creates the
 * tree and calls bind. bind resolves each id under the ConstraintLayout root in a fixed order and
 * returns the binding only if all are present; otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyDrivesLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ProgressBar drivesProgBar;

    public final SwipeRefreshLayout pullToRefreshDrives;

    /**
     * Not found by id; bind stores the root view itself here, so it is the same object as
     * rootView.
     */
    public final ConstraintLayout rootContainer;

    public final RecyclerView rvDrivesList;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private MyDrivesLayoutBinding(ConstraintLayout rootView, ProgressBar drivesProgBar,
            SwipeRefreshLayout pullToRefreshDrives, ConstraintLayout rootContainer,
            RecyclerView rvDrivesList, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.drivesProgBar = drivesProgBar;
        this.pullToRefreshDrives = pullToRefreshDrives;
        this.rootContainer = rootContainer;
        this.rvDrivesList = rvDrivesList;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MyDrivesLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching gives the root its layout params; attachToParent true
        // then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.my_drives_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Five lookups, each a required child; the root itself is never searched for by id.
     */
    public static MyDrivesLayoutBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.drivesProgBar;
            ProgressBar drivesProgBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (drivesProgBar == null) {
                break missingId;
            }

            id = R.id.pullToRefreshDrives;
            SwipeRefreshLayout pullToRefreshDrives = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshDrives == null) {
                break missingId;
            }

            // Cast of the root placed between the lookups; it needs no null check but throws
            // ClassCastException when the root is another type.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.rvDrivesList;
            RecyclerView rvDrivesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvDrivesList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // rootView and rootContainer receive the same object.
            return new MyDrivesLayoutBinding((ConstraintLayout) rootView, drivesProgBar,
                    pullToRefreshDrives, rootContainer, rvDrivesList, toolbar, toolbarTitle);
        }
        // id names the lookup that broke out. A missing rvDrivesList, for example, gives a message
        // ending in package:id/rvDrivesList, and the toolbar lookups after it are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

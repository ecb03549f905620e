/*
 * Gives typed access to the views of the help_nav_fragment layout. inflate builds the view tree
 * and hands it to bind, which looks up a list, a toolbar and its title by id and keeps them in
 * final fields beside the ConstraintLayout root. A binding exists only when every lookup succeeds;
 * otherwise bind throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HelpNavFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView helpNavList;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private HelpNavFragmentBinding(ConstraintLayout rootView, RecyclerView helpNavList,
            Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.helpNavList = helpNavList;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HelpNavFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching lets the root take layout params from parent; when
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.help_nav_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HelpNavFragmentBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.help_nav_list;
            RecyclerView helpNavList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (helpNavList == null) {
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

            return new HelpNavFragmentBinding((ConstraintLayout) rootView, helpNavList, toolbar,
                    toolbarTitle);
        }
        // id still holds the id whose lookup failed, so for a missing toolbar the message ends
        // with that resource's name in package:id/toolbar form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the toolbar help icon layout.
 * Contains the help icon and provides access to it via the `needHelpIcon` field.
 * */

public final class ToolbarHelpBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView needHelpIcon;

    /**
     * The same object as the root view: both fields hold the view passed to bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /** The screens name the toolbar and its help icon after their ids: toolBar and needHelp. */
    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final AppCompatImageView needHelp;

    /** The help icon again, as the plug-in screen's skip button. */
    @NonNull
    public final AppCompatImageView skipButton;

    private ToolbarHelpBinding(@NonNull Toolbar rootView,
            @NonNull AppCompatImageView needHelpIcon, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.needHelpIcon = needHelpIcon;
        this.toolbar = toolbar;
        this.toolBar = toolbar;
        this.needHelp = needHelpIcon;
        this.skipButton = needHelpIcon;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    /**
     * Only the help icon is looked up. The root itself serves as the toolbar, so it must be a
     * Toolbar, or the cast throws ClassCastException.
     */
    @NonNull
    public static ToolbarHelpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.needHelp;
            AppCompatImageView needHelpIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (needHelpIcon == null) {
                break missingId;
            }

            Toolbar toolbar = (Toolbar) rootView;

            return new ToolbarHelpBinding((Toolbar) rootView, needHelpIcon, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

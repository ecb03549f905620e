/*
 * Base for a Hilt-injected fragment that wraps the parent's context in a component context and
 * injects members as a MyDrivesFragment. Both h2 and i2 call the superclass first, create the
 * wrapper once through attachContext, then call inject, which runs only once thanks to a flag. n1
 * hands back the wrapper in place of the parent's context, and u2 clones the inflater around a
 * wrapper so that inflated views use the same component. h2 also checks that the fragment is not
 * re-attached to a different activity.
 */
package com.talvario.gemini.ui.drives;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseMyDrivesFragment extends BaseFragment {

    /**
     * Null before the first attach, then fixed, since attachContext only fills it while it is
     * null.
     */
    private ContextWrapper componentContext;
    /**
     * Assigned along with the wrapper; when true, n1 returns the existing wrapper even if the
     * parent no longer has a context.
     */
    private boolean contextFromParent;
    /**
     * Both attach callbacks call inject, and this flag keeps the second call from injecting again.
     */
    private boolean injected = false;

    /**
     * Reads the wrapper source and the flag from the parent's n1() context; it is a no-op once the
     * wrapper exists.
     */
    private void attachContext() {
        if (componentContext == null) {
            componentContext =  FragmentComponentManager.createContextWrapper(super.n1(), this);
            contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.n1());
        }
    }

    // Injects the members through the generated component, only once.
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MyDrivesFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject((MyDrivesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void h2(Activity activity) {
        super.h2(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException when a wrapper already exists for a different activity than
        // the one passed in; a first attach skips the comparison.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        attachContext();
        inject();
    }

    @Override
    public void i2(Context context) {
        // Same sequence as h2 without the activity check; a second attach path finds the wrapper
        // and the flag already set.
        super.i2(context);
        attachContext();
        inject();
    }

    @Override
    public Context n1() {
        // No context yet and no fallback allowed: report none.
        if (super.n1() == null && !contextFromParent) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    @Override
    public LayoutInflater u2(Bundle savedInstanceState) {
        LayoutInflater inflater = super.u2(savedInstanceState);
        // Returns a clone bound to a wrapper, so views inflated through it resolve against this
        // fragment's component while the parent's inflater stays unchanged.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

/*
 * Base for a Hilt-injected fragment that wraps the parent's context in a component context and
 * injects members as a MyDrivesDetailFragment. h2 and i2 each run the superclass step, build the
 * wrapper once through attachContext, then call inject, which a flag makes run only on the first
 * call. n1 returns the wrapper instead of the parent's context, and u2 clones the inflater around
 * a wrapper so that views inflated through it share the component. h2 further refuses
 * re-attachment to a different activity.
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

public abstract class BaseMyDrivesDetailFragment extends BaseFragment {

    /**
     * Stays null until the first attach, then stays fixed, because attachContext writes it only
     * while it is null.
     */
    private ContextWrapper componentContext;
    /**
     * Set at the same moment as the wrapper; when true, n1 still returns that wrapper after the
     * parent stops reporting a context.
     */
    private boolean contextFromParent;
    /**
     * Keeps the component from injecting twice when both attach callbacks run.
     */
    private boolean injected = false;

    /**
     * Takes the parent's n1() context for both the wrapper and the flag; any later call returns
     * without doing anything.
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
            ((MyDrivesDetailFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject((MyDrivesDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void h2(Activity activity) {
        super.h2(activity);
        ContextWrapper componentContext = this.componentContext;
        // Raises IllegalStateException if the existing wrapper maps to an activity other than the
        // one attaching; with no wrapper yet, the check always passes.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        attachContext();
        inject();
    }

    @Override
    public void i2(Context context) {
        // Mirrors h2 minus the activity check; when both run, the second one only re-runs no-op
        // calls.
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
        // The cloned inflater is bound to a wrapper, so inflated views resolve against this
        // fragment's component; the parent's inflater is not changed.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

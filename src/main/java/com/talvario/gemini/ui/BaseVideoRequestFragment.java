/*
 * Base for a Hilt-injected fragment that wraps the parent's context in a component context and
 * injects members as a VideoRequestFragment. Either h2 or i2 runs the superclass step, builds the
 * wrapper once through attachContext, then calls inject, whose flag turns repeat calls into
 * no-ops. n1 hands out the wrapper in place of the parent's context, and u2 clones the inflater
 * around a wrapper so that inflated views use the same component. h2 also refuses a second attach
 * to a different activity.
 */
package com.talvario.gemini.ui;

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

public abstract class BaseVideoRequestFragment extends BaseFragment{

    /**
     * Built from the parent's n1() context on the first attach and null until then; attachContext
     * only fills it while it is null, so it is never replaced.
     */
    private ContextWrapper componentContext;
    /**
     * Set together with the wrapper, so when true the wrapper already exists and n1 keeps
     * returning it even after the parent reports no context.
     */
    private boolean contextFromParent;
    private boolean injected = false;

    /**
     * A second call does nothing, so the first attach fixes the context for the rest of the
     * fragment's life.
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
            ((VideoRequestFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject((VideoRequestFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void h2(Activity activity) {
        super.h2(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException when a wrapper exists and its activity differs from the one
        // now passed in; a first attach, or a re-attach to the same activity, passes.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        attachContext();
        inject();
    }

    @Override
    public void i2(Context context) {
        // Same steps as h2 without the activity check; when both run, the second attachContext and
        // inject calls change nothing.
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
        // The clone is bound to a wrapper around the inflater, so views inflated through it
        // resolve against this fragment's component, while the parent's inflater stays as it was.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

/*
 * Base for a Hilt-injected settings fragment that wraps the parent's context in a component
 * context and injects members as an AboutFragment. Either h2 or i2 runs the superclass step,
 * creates the wrapper once through attachContext, and then calls inject, which a flag limits to
 * one run. n1 gives out the wrapper instead of the parent's context, and u2 clones the inflater
 * around a wrapper so that inflated views use the same component. h2 also rejects a second attach
 * to a different activity.
 */
package com.talvario.gemini.ui.about;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.SettingsFragmentBase;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseAboutFragment extends SettingsFragmentBase {

    /**
     * Null until the first attach and never replaced afterwards, since attachContext only assigns
     * it while it is null.
     */
    private ContextWrapper componentContext;
    /**
     * Assigned together with the wrapper; when true, n1 keeps returning the existing wrapper even
     * after the parent reports no context.
     */
    private boolean contextFromParent;
    /**
     * Both h2 and i2 call inject, so this flag keeps members from being injected twice.
     */
    private boolean injected = false;

    /**
     * Reads both values from the parent's n1() context; once the wrapper exists, further calls do
     * nothing.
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
            ((AboutFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject((AboutFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void h2(Activity activity) {
        super.h2(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException when an existing wrapper's activity is not the activity now
        // passed in; a first attach, or a repeat with the same activity, passes.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        attachContext();
        inject();
    }

    @Override
    public void i2(Context context) {
        // Same steps as h2 but without the activity check; if both run, the later call finds
        // everything already set.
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
        // The clone is bound to a wrapper around the inflater, so inflated views resolve against
        // this fragment's component while the original inflater is untouched.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

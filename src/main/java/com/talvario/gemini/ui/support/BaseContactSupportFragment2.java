/*
 * Connects the contact-support fragment to Hilt: each onAttach overload builds a component-aware
 * context wrapper on first use and injects members once through ContactSupportInjector. getContext
 * returns that wrapper, and onGetLayoutInflater clones the inflater into one, so lookups and
 * inflated views reach the fragment's component. The wrapper lives as long as the fragment, and
 * onAttach(Activity) fails its state check if the fragment is attached to a different activity.
 */
package com.talvario.gemini.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

// Hilt base of ContactSupportFragment: wraps the fragment context and injects its members
public abstract class BaseContactSupportFragment2 extends BaseContactSupportFragment {

    /**
     * Context wrapper that exposes the fragment component
     */
    private ContextWrapper componentManager3;

    /**
     * When set, getContext() keeps returning the wrapper even without a base context
     */
    private boolean contextAvailable;

    /**
     * Whether members have already been injected
     */
    private boolean injected18 = false;

    private void attachContext() {
        // Created on the first call only; the activity it wraps is the one the attach check
        // compares against.
        if (componentManager3 == null) {
            componentManager3 =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Taken from the base context at creation; when set, getContext keeps answering after
            // the base context is cleared.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        // Guards against double injection, since both onAttach overloads reach this method.
        if (!injected18) {
            injected18 = true;
            ((ContactSupportInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ContactSupportFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // the fragment must not be attached again to a different activity
        Preconditions.checkState(componentManager3 == null || FragmentComponentManager.findActivity(componentManager3) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Null comes back only with no base context and the flag unset; otherwise the wrapper is
        // returned, being created here if needed.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        attachContext();
        return componentManager3;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a wrapper around the inflater, so views inflated for this fragment see
        // its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}

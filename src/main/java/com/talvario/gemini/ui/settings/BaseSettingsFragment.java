/*
 * Connects the settings fragment to Hilt: on either onAttach overload it builds a component-aware
 * context wrapper once and then runs member injection once through the SettingsFragmentInjector
 * entry point. getContext and the layout inflater both hand out that wrapper, so lookups and
 * inflated views see the fragment's component. The wrapper is kept for the fragment's life, and
 * the check in onAttach(Activity) refuses a second attach to a different activity.
 */
package com.talvario.gemini.ui.settings;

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

// Hilt base of SettingsFragment: wraps the fragment context and injects its members
public abstract class BaseSettingsFragment extends SettingsFragmentBase {

    /** Context wrapper that exposes the fragment component */
    private ContextWrapper componentManager2;

    /** When set, getContext() keeps returning the wrapper even without a base context */
    private boolean contextAvailable;

    /** Whether members have already been injected */
    private boolean injected17 = false;

    private void attachContext() {
        // Built only once; later calls reuse the wrapper, which keeps the activity of the first
        // attach.
        if (componentManager2 == null) {
            componentManager2 =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the same base context; it decides whether getContext still returns the
            // wrapper once the base context is gone.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call this, and the flag limits injection to one run per
        // instance.
        if (!injected17) {
            injected17 = true;
            ((SettingsFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // the fragment must not be attached again to a different activity
        Preconditions.checkState(componentManager2 == null || FragmentComponentManager.findActivity(componentManager2) == activity,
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
        // Returns null only when there is no base context and the flag is unset; otherwise the
        // wrapper is created if needed and returned.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        attachContext();
        return componentManager2;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a wrapper lets views inflated by this fragment reach its
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}

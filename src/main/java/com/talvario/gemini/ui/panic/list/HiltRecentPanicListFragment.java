/*
 * Hilt base fragment for the recent panic list, built on VehiclePollingFragment. The first
 * onAttach creates a component-bound context wrapper and reads the legacy getContext flag, both
 * kept in private fields for the fragment's lifetime. inject then fetches
 * RecentPanicListFragmentComponent from the generated component holder and injects the fragment
 * once, with a flag blocking repeats. getContext and onGetLayoutInflater return wrappers bound to
 * this fragment, so views and lookups go through that component.
 */
package com.talvario.gemini.ui.panic.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.VehiclePollingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class HiltRecentPanicListFragment extends VehiclePollingFragment {
    private ContextWrapper componentContext;
    private boolean useLegacyContext;

    /**
     * Lazy and single-shot: a later call with a new base context leaves the first wrapper in
     * place.
     */
    private void attachContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            useLegacyContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean injected = false;
    @Override
    protected void inject() {
        // Both onAttach overloads reach here on one attach, and the flag lets only the first call
        // inject.
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless the object implements
            // GeneratedComponentManagerHolder.
            RecentPanicListFragmentComponent component = (RecentPanicListFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((RecentPanicListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Passes on the first attach, when no wrapper exists yet, or when the same activity
        // attaches again.
        Preconditions.checkState(
                componentContext == null ||
                FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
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
        // Returns null only when detached and the legacy flag is off.
        if (super.getContext() == null && !useLegacyContext) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater with a context wrapper bound to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

/*
 * Hilt base fragment for the concrete panic detail fragment that mirrors the wrapper-and-injection
 * logic one level up. attachContext lazily builds componentContext2 and useLegacyContext2 on the
 * first attach, and both onAttach overloads then run inject. inject, guarded by its own flag,
 * casts itself to a PanicDetailFragment and passes it to PanicDetailFragmentComponent. getContext
 * and the inflater override return wrappers bound to this fragment.
 */
package com.talvario.gemini.ui.panic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class HiltPanicDetailFragment extends AbstractPanicDetailFragment {
    private ContextWrapper componentContext2;
    private boolean useLegacyContext2;

    private void attachContext() {
        if (componentContext2 == null) {
            // The wrapper is created only once, so after the first attach every call reuses it.
            componentContext2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            useLegacyContext2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean injected = false;
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // The object must implement GeneratedComponentManagerHolder, or this cast throws
            // ClassCastException.
            PanicDetailFragmentComponent component = (PanicDetailFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((PanicDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // A reattach to a different activity fails here rather than reusing a wrapper built for
        // the old one.
        Preconditions.checkState(
                componentContext2 == null ||
                FragmentComponentManager.findActivity(componentContext2) == activity,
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
        // Null is returned only while detached with the legacy flag off. In every other case the
        // stored wrapper comes back.
        if (super.getContext() == null && !useLegacyContext2) {
            return null;
        }
        attachContext();
        return componentContext2;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater with a context wrapper bound to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

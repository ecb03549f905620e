/*
 * Hilt base fragment that gives a panic detail fragment a context bound to its fragment component
 * and runs field injection on attach. Both onAttach overloads build the wrapper lazily through
 * attachContext and then call inject. The injected flag makes every inject call after the first a
 * no-op. getContext and onGetLayoutInflater hand out wrappers bound to this fragment, so lookups
 * made through them resolve against the fragment component.
 */
package com.talvario.gemini.ui.panic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvario.gemini.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class HiltPanicDetailBaseFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean useLegacyContext;

    /**
     * Builds the wrapper only on the first call, so later attaches reuse it. The legacy flag is
     * read from the same base context.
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
        // The fragment's onAttach(Context) also invokes the Activity overload, so inject runs
        // twice per attach and this flag keeps injection to one pass.
        if (!injected) {
            injected = true;
            PanicDetailComponent component = (PanicDetailComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((AbstractPanicDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Fails when a repeat attach brings an activity other than the one the stored wrapper was
        // built from.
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
        // Returns null only when the fragment is detached and the legacy flag is off. Otherwise it
        // returns the cached wrapper, even after detach.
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

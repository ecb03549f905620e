/*
 * Hilt base for fragments. On attach it builds a context wrapper from FragmentComponentManager and
 * injects the fragment through FragmentInjector once. getContext and the layout inflater then hand
 * out that wrapper, and ViewModel lookups go through Hilt's fragment factory. The component
 * manager is created lazily under componentLock. Each overridden lifecycle callback forwards to a
 * public method that calls the Fragment implementation.
 */
package com.talvario.gemini;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
    private final Object componentLock = new Object();
    /**
     * Created once, on the first attach or getContext call, and reused after that.
     */
    private ContextWrapper contextWrapper;
    /**
     * True when Hilt's getContext fix is disabled, in which case getContext keeps returning the
     * wrapper after super.getContext() becomes null. It is set in the same step as contextWrapper,
     * so a true value means the wrapper exists.
     */
    private boolean contextReady;
    private boolean injected = false;
    private volatile FragmentComponentManager componentManager;

    private void attachContext() {
        // Keeps the first wrapper, so a second attach does not replace it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public final FragmentComponentManager componentManager() {
        return getComponentManager();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Both onAttach overloads can run during a single attach, and this flag makes only the
            // first one inject.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment(((BaseFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override public void onAttach(Activity activity) { h2(activity); }
    public void h2(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The first attach passes because the wrapper is still null. A later attach to a different
        // activity fails here instead of reusing a wrapper built around the old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        inject();
    }

    @Override public void onAttach(Context context) { i2(context); }
    public void i2(Context context) {
        // Fragment.onAttach(Context) calls onAttach(Activity) when the host has an activity, so h2
        // usually runs inside this call, and the injected flag skips the second inject.
        super.onAttach(context);
        attachContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the fix enabled, contextReady is
        // false and null is returned. With it disabled, the stored wrapper is returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        attachContext();
        return contextWrapper;
    }
    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) { return u2(savedInstanceState); }
    public LayoutInflater u2(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater gives views inflated by this fragment a context that is wrapped
        // around this fragment's component manager.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // The screens call Fragment's members by their shrunk names: G2 onResume, B2 onPause, K2 onViewCreated,
    // p2 onCreateView, h2/i2 onAttach, u2 onGetLayoutInflater, h1 getActivity, n1 getContext, N1 getString, l1 getArguments, o3 requireActivity,
    // p3 requireContext, X1 isAdded. The lifecycle callbacks run through the shrunk names so that overrides of them run.
    @Override public void onResume() { G2(); }
    public void G2() { super.onResume(); }
    @Override public void onPause() { B2(); }
    public void B2() { super.onPause(); }
    // z2 is onOptionsItemSelected.
    @Override public boolean onOptionsItemSelected(android.view.MenuItem item) { return z2(item); }
    public boolean z2(android.view.MenuItem item) { return super.onOptionsItemSelected(item); }
    @Override public void onViewCreated(View view, Bundle bundle) { K2(view, bundle); }
    public void K2(View view, Bundle bundle) { super.onViewCreated(view, bundle); }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) { return p2(inflater, container, bundle); }
    public View p2(LayoutInflater inflater, ViewGroup container, Bundle bundle) { return super.onCreateView(inflater, container, bundle); }
    /**
     * These final accessors only forward to the Fragment methods, so subclasses cannot redirect
     * them.
     */
    public final Activity h1() { return getActivity(); }
    public Context n1() { return getContext(); }
    public final String N1(int resId) { return getString(resId); }
    public final Bundle l1() { return getArguments(); }
    public final Activity o3() { return requireActivity(); }
    public final Context p3() { return requireContext(); }
    public final boolean X1() { return isAdded(); }
}

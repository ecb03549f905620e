/*
 * Base for a Hilt-injected activity: the constructor passes y a listener whose callback injects
 * members as a MyDriveDetailActivity. The component comes from an ActivityComponentManager that is
 * created lazily under a lock on first use. The default view model factory is wrapped by Hilt's
 * activity factory.
 */
package com.talvario.gemini.ui.drives;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.talvario.gemini.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MyDriveDetailActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Lock object that guards the one-time creation of componentManager.
     */
    private final Object componentLock = new Object();

    /**
     * volatile, so the unlocked read in componentManager sees a fully built manager from any
     * thread.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Lets inject run its body only on the first callback; later callbacks do nothing.
     */
    private boolean injected = false;

    MyDriveDetailActivityBase() {
        super();
        // Runs from the constructor, so the listener is in place before any context can become
        // available.
        setupInjection();
    }

    private void setupInjection() {
        // Injects the members once the listener is called back with a context.
        y(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory receives the superclass factory as its fallback delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager is set, and the
        // inner recheck keeps two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called at most once per activity, under componentLock; subclasses can override it to supply
     * a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MyDriveDetailActivityComponent) generatedComponent())
                    .inject((MyDriveDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * Hilt base for UberCmtLoginActivity. A listener that calls inject() is handed to y in the
 * constructor. inject() takes the generated component from the ActivityComponentManager, casts it
 * to UberCmtLoginActivityComponent and calls inject with this activity, at most once.
 * getComponentManager() creates the manager lazily with double-checked locking, and
 * componentManager() and generatedComponent() both delegate to it.
 */
package com.talvario.gemini;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class UberCmtLoginActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unlocked read in getComponentManager sees a fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Private monitor used only for the lazy creation of componentManager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;

    UberCmtLoginActivityBase() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        // The anonymous listener's onContextAvailable does nothing but call inject().
        y(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels for this activity are created through Hilt's factory, with the default
        // factory passed in as its fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // A second check under the lock means racing first callers still create only one
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Satisfies GeneratedComponentManagerHolder by returning the same instance that
        // getComponentManager creates.
        return getComponentManager();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag makes every call after the first return without injecting.
        if (!injected) {
            injected = true;
            ((UberCmtLoginActivityComponent) generatedComponent())
                    .inject(((UberCmtLoginActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}

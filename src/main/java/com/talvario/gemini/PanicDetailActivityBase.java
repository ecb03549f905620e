/*
 * Hilt base for PanicDetailActivity. The constructor registers a context-available listener, and
 * that listener calls inject(). inject() reads the generated component from the lazily created
 * ActivityComponentManager, casts it to PanicDetailListener and calls onPanicDetail with this
 * activity, at most once. componentManager() creates the manager under componentLock on its first
 * use.
 */
package com.talvario.gemini;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PanicDetailActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Private lock used only for the double-checked creation of componentManager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Volatile, so a thread that skips the lock still sees a completely constructed manager.
     */
    private volatile ActivityComponentManager componentManager;

    PanicDetailActivityBase() {
        // ComponentActivity dispatches this listener from its onCreate, so injection happens
        // within super.onCreate.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the default factory so ViewModels for this activity come from the activity
        // component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Re-reading the field under the lock means only the first of several racing
                // callers creates the manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting, so a repeated dispatch is ignored.
            injected = true;
            ((PanicDetailListener) generatedComponent())
                    .onPanicDetail(((PanicDetailActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}

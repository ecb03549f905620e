package com.talvario.gemini;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Injects PanicDetailActivity through PanicDetailListener.onPanicDetail when the listener
 * registered in the constructor fires.
 */
public abstract class PanicDetailActivityBase extends BaseActivity implements xa.c_2 {
    private final Object componentLock = new Object();
    private boolean injected = false;
    private volatile ActivityComponentManager componentManager;

    PanicDetailActivityBase() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        y(new b.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return va.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: volatile makes the unlocked read see a fully built manager, and
        // the lock keeps it to one instance.
        if (componentManager == null) {
            synchronized (componentLock) {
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
        // The flag stops a later callback from injecting a second time.
        if (!injected) {
            injected = true;
            ((PanicDetailListener) generatedComponent())
                    .onPanicDetail(((PanicDetailActivity) xa.e_2.a(this)));
        }
    }
}

/*
 * Owns the application-wide Hilt component and injects the application object before the rest of
 * onCreate runs. ApplicationComponentManager asks the supplier for the component. The supplier
 * builds it from DaggerAppComponentFactory, with this application wrapped in
 * ApplicationContextModule. generatedComponent returns the manager's component.
 */
package com.talvario.gemini;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.multidex.MultiDexApplication;

public abstract class HiltApplicationBase extends MultiDexApplication implements GeneratedComponentManagerHolder {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponentFactory.builder().appContextModule(new ApplicationContextModule(HiltApplicationBase.this)).build();
        }
    });
    private boolean injected = false;

    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    protected void injectApplication() {
        // The flag makes injection one-shot, so repeated calls inject only once; the cast needs
        // the built component to implement ApplicationInjector.
        if (!this.injected) {
            this.injected = true;
            ((ApplicationInjector) this.generatedComponent()).inject((BlueBellDemoApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        this.injectApplication();
        super.onCreate();
    }
}

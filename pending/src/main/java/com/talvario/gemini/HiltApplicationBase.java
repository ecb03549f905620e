package com.talvario.gemini;

import dagger.hilt.android.internal.managers.d_2;

public abstract class HiltApplicationBase extends m3.b_2 implements xa.c_2 {
    /**
     * The factory builds the component only when the manager first asks for it, with an
     * app-context module wrapping this application.
     */
    private final d_2 componentManager = new d_2(new dagger.hilt.android.internal.managers.f_2() {
        @Override
        public Object get() {
            return DaggerAppComponentFactory.builder().appContextModule(new wa.a_2(HiltApplicationBase.this)).build();
        }
    });
    private boolean injected = false;

    public final d_2 getComponentManager() {
        return this.componentManager;
    }

    protected void injectApplication() {
        if (!this.injected) {
            this.injected = true;
            ((ApplicationInjector) this.generatedComponent()).inject((BlueBellDemoApplication) xa.e_2.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate means injected fields are already set when the
        // superclass's onCreate code runs.
        this.injectApplication();
        super.onCreate();
    }
}

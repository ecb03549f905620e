package com.talvario.gemini;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * The application's component as HiltApplicationBase builds it. Hilt's processor writes the
 * component itself (DaggerBlueBellDemoApplication_HiltComponents_SingletonC, see
 * tools/hilt_graph.py); this hands its builder the application's context module.
 */
final class DaggerAppComponentFactory {
    private DaggerAppComponentFactory() {
    }

    static Builder builder() {
        return new Builder();
    }

    static final class Builder {
        private ApplicationContextModule appContextModule;

        Builder appContextModule(ApplicationContextModule module) {
            this.appContextModule = module;
            return this;
        }

        Object build() {
            return DaggerBlueBellDemoApplication_HiltComponents_SingletonC.builder()
                    .applicationContextModule(appContextModule)
                    .build();
        }
    }
}

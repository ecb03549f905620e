package com.talvario.sdk;

/**
 * The service starter of the running SDK.
 */
final class ForegroundStarterFactory {
    private ForegroundStarterFactory() {
    }

    static ForegroundStarter create(CoreEnv coreEnv) {
        return ServiceManager.getInstance(coreEnv.getContext());
    }
}

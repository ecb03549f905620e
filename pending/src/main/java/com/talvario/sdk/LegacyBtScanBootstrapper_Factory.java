package com.talvario.sdk;

import nb.a_2;

import ya.c_2;

/**
 * Factory with no state beyond the three providers it holds; all instances come from newInstance.
 */
public final class LegacyBtScanBootstrapper_Factory implements c_2 {
    private final a_2 schedulerProvider;
    private final a_2 envProvider;
    private final a_2 tagEnvProvider;

    public LegacyBtScanBootstrapper_Factory(a_2 envProvider, a_2 tagEnvProvider, a_2 schedulerProvider) {
        this.envProvider = envProvider;
        this.tagEnvProvider = tagEnvProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LegacyBtScanBootstrapper get() {
        // Each call builds a new bootstrapper from fresh provider values; the casts throw
        // ClassCastException if a provider yields another type.
        return newInstance((CoreEnv) this.envProvider.get(), (TagEnv) this.tagEnvProvider.get(), (BtScan8WorkScheduler) this.schedulerProvider.get());
    }

    public static LegacyBtScanBootstrapper_Factory create(a_2 envProvider, a_2 tagEnvProvider, a_2 schedulerProvider) {
        return new LegacyBtScanBootstrapper_Factory(envProvider, tagEnvProvider, schedulerProvider);
    }

    public static LegacyBtScanBootstrapper newInstance(CoreEnv env, TagEnv tagEnv, BtScan8WorkScheduler scheduler) {
        return new LegacyBtScanBootstrapper(env, tagEnv, scheduler);
    }
}

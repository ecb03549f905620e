/*
 * Builds LegacyBtScanBootstrapper instances for dependency injection. create only stores the three
 * providers, and nothing is fetched then. Each get() call pulls a CoreEnv, a TagEnv and a
 * BtScan8WorkScheduler from them and passes them to newInstance, which calls the constructor in
 * that order.
 */
package com.talvario.sdk;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LegacyBtScanBootstrapper_Factory implements Factory {
    private final Provider schedulerProvider;
    private final Provider envProvider;
    private final Provider tagEnvProvider;

    /**
     * The parameter order here (env, tag env, scheduler) is the order create and the generated
     * graph use, not the order the fields are declared in.
     */
    public LegacyBtScanBootstrapper_Factory(Provider envProvider, Provider tagEnvProvider, Provider schedulerProvider) {
        this.envProvider = envProvider;
        this.tagEnvProvider = tagEnvProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LegacyBtScanBootstrapper get() {
        // Each provider result is cast to the type the constructor expects, so a provider
        // supplying another type fails here with ClassCastException.
        return newInstance((CoreEnv) this.envProvider.get(), (TagEnv) this.tagEnvProvider.get(), (BtScan8WorkScheduler) this.schedulerProvider.get());
    }

    public static LegacyBtScanBootstrapper_Factory create(Provider envProvider, Provider tagEnvProvider, Provider schedulerProvider) {
        return new LegacyBtScanBootstrapper_Factory(envProvider, tagEnvProvider, schedulerProvider);
    }

    public static LegacyBtScanBootstrapper newInstance(CoreEnv env, TagEnv tagEnv, BtScan8WorkScheduler scheduler) {
        return new LegacyBtScanBootstrapper(env, tagEnv, scheduler);
    }
}

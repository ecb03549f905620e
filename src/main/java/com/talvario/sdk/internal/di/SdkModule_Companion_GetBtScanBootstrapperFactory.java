/*
 * Gets the BtScanBootstrapper from SdkModule.Companion.getBtScanBootstrapper. That method receives
 * the resolved InternalConfigExtensions and the two bootstrapper sources. get() resolves only the
 * configuration provider, and checkNotNullFromProvides turns a null result into a
 * NullPointerException.
 */
package com.talvario.sdk.internal.di;

import com.talvario.sdk.BtScan8Bootstrapper;
import com.talvario.sdk.BtScanBootstrapper;
import com.talvario.sdk.InternalConfigExtensions;
import com.talvario.sdk.LegacyBtScanBootstrapperFactory;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands both bootstrapper providers to the module unresolved, so that only the one it picks is
 * built.
 */
public final class SdkModule_Companion_GetBtScanBootstrapperFactory implements Factory<BtScanBootstrapper> {
    /**
     * This is the only provider the class resolves itself, once per get().
     */
    private final Provider<InternalConfigExtensions> internalConfigExtensionsProvider;
    private final Provider<BtScan8Bootstrapper> btScan8BootstrapperProvider;
    /**
     * Unlike the BtScan8 provider, this one supplies a LegacyBtScanBootstrapperFactory rather than
     * a bootstrapper itself.
     */
    private final Provider<LegacyBtScanBootstrapperFactory> legacyBtScanBootstrapperProvider;

    public SdkModule_Companion_GetBtScanBootstrapperFactory(Provider<InternalConfigExtensions> internalConfigExtensionsProvider,
            Provider<BtScan8Bootstrapper> btScan8BootstrapperProvider,
            Provider<LegacyBtScanBootstrapperFactory> legacyBtScanBootstrapperProvider) {
        this.internalConfigExtensionsProvider = internalConfigExtensionsProvider;
        this.btScan8BootstrapperProvider = btScan8BootstrapperProvider;
        this.legacyBtScanBootstrapperProvider = legacyBtScanBootstrapperProvider;
    }

    public static SdkModule_Companion_GetBtScanBootstrapperFactory create(Provider<InternalConfigExtensions> internalConfigExtensionsProvider,
            Provider<BtScan8Bootstrapper> btScan8BootstrapperProvider,
            Provider<LegacyBtScanBootstrapperFactory> legacyBtScanBootstrapperProvider) {
        return new SdkModule_Companion_GetBtScanBootstrapperFactory(internalConfigExtensionsProvider, btScan8BootstrapperProvider,
                legacyBtScanBootstrapperProvider);
    }

    /**
     * Takes the configuration as a value but the bootstrappers as Providers, so a caller outside
     * get() must pass providers too and leave them unresolved.
     */
    public static BtScanBootstrapper getBtScanBootstrapper(InternalConfigExtensions internalConfigExtensions,
            Provider<BtScan8Bootstrapper> btScan8BootstrapperProvider,
            Provider<LegacyBtScanBootstrapperFactory> legacyBtScanBootstrapperProvider) {
        return Preconditions.checkNotNullFromProvides(SdkModule.Companion.getBtScanBootstrapper(internalConfigExtensions,
                btScan8BootstrapperProvider, legacyBtScanBootstrapperProvider));
    }

    @Override
    public BtScanBootstrapper get() {
        // The providers themselves are passed, not their get() results; resolving them here would
        // build both bootstrappers before the module chooses.
        return getBtScanBootstrapper(internalConfigExtensionsProvider.get(), btScan8BootstrapperProvider, legacyBtScanBootstrapperProvider);
    }
}

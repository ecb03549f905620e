/*
 * Supplies a BtPersistentScanState by passing two providers to
 * SdkModule.Companion.provideBtOffConnectionState without resolving either of them. Because
 * neither provider is called here, the module method controls which one is resolved, if any, and
 * when.
 */
package com.talvario.sdk.internal.di;

import com.talvario.sdk.btpersistentscan.BtPersistentScanState;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideBtOffConnectionStateFactory implements Factory<BtPersistentScanState> {
    /**
     * This class does not fix the element types of these raw Provider fields, so what they must
     * yield is set by the module method's signature.
     */
    private final Provider primaryProvider;
    private final Provider secondaryProvider;

    public SdkModule_Companion_ProvideBtOffConnectionStateFactory(Provider primaryProvider, Provider secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    public static SdkModule_Companion_ProvideBtOffConnectionStateFactory create(Provider primaryProvider, Provider secondaryProvider) {
        return new SdkModule_Companion_ProvideBtOffConnectionStateFactory(primaryProvider, secondaryProvider);
    }

    public static BtPersistentScanState provideBtOffConnectionState(Provider primaryProvider, Provider secondaryProvider) {
        BtPersistentScanState provideBtOffConnectionState = SdkModule.Companion.provideBtOffConnectionState(primaryProvider, secondaryProvider);
        Preconditions.checkNotNullFromProvides(provideBtOffConnectionState);
        return provideBtOffConnectionState;
    }

    @Override // javax.inject.Provider
    public BtPersistentScanState get() {
        // Each get() runs the module method again, since this factory keeps no result between
        // calls.
        return provideBtOffConnectionState(this.primaryProvider, this.secondaryProvider);
    }
}

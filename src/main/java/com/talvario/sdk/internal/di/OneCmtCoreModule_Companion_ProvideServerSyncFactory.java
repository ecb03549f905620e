/*
 * Supplies the FlowSource that OneCmtCoreModule.provideServerSync takes from a CoreProvider. The
 * constructor keeps the Provider<CoreProvider>. get() resolves it and passes the result to the
 * static provideServerSync, whose null check turns a null module result into a
 * NullPointerException.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.mobilesdk.core.internal.FlowSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideServerSync.
 */
public final class OneCmtCoreModule_Companion_ProvideServerSyncFactory implements Factory<FlowSource> {
  private final Provider<CoreProvider> tmInternalApiProvider;

  public OneCmtCoreModule_Companion_ProvideServerSyncFactory(Provider<CoreProvider> tmInternalApiProvider) {
    this.tmInternalApiProvider = tmInternalApiProvider;
  }

  @Override
  public FlowSource get() {
    // Each call resolves the CoreProvider again, so this factory holds no instance of its own.
    return provideServerSync(tmInternalApiProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideServerSyncFactory create(Provider<CoreProvider> tmInternalApiProvider) {
    return new OneCmtCoreModule_Companion_ProvideServerSyncFactory(tmInternalApiProvider);
  }

  public static FlowSource provideServerSync(CoreProvider tmInternalApi) {
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideServerSync(tmInternalApi));
  }
}

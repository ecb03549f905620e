/*
 * Turns a CmtCore into the CoreProvider that OneCmtCoreModule.provideCoreTmInternalApi returns.
 * The AuthUserProfileManager, SdkVersions, ServerSync and SessionActivator factories in this
 * package each take a Provider<CoreProvider> as their input.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.mobilesdk.core.internal.CoreProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideCoreTmInternalApi.
 */
public final class OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory implements Factory<CoreProvider> {
  private final Provider<CmtCore> cmtCoreProvider;

  public OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory(Provider<CmtCore> cmtCoreProvider) {
    this.cmtCoreProvider = cmtCoreProvider;
  }

  @Override
  public CoreProvider get() {
    // The CmtCore provider is resolved on each get(), not at construction.
    return provideCoreTmInternalApi(cmtCoreProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory create(Provider<CmtCore> cmtCoreProvider) {
    return new OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory(cmtCoreProvider);
  }

  public static CoreProvider provideCoreTmInternalApi(CmtCore cmtCore) {
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideCoreTmInternalApi(cmtCore));
  }
}

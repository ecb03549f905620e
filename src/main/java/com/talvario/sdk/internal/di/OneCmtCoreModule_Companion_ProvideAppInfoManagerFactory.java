/*
 * Supplies the AppInfoManager that OneCmtCoreModule obtains from a CmtCore. get() resolves the
 * CmtCore provider only when called, not at construction. It then passes the CmtCore to the static
 * provideAppInfoManager, which can also be called with a CmtCore already at hand.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideAppInfoManager.
 */
public final class OneCmtCoreModule_Companion_ProvideAppInfoManagerFactory implements Factory<AppInfoManager> {
  private final Provider<CmtCore> cmtCoreProvider;

  public OneCmtCoreModule_Companion_ProvideAppInfoManagerFactory(Provider<CmtCore> cmtCoreProvider) {
    this.cmtCoreProvider = cmtCoreProvider;
  }

  @Override
  public AppInfoManager get() {
    return provideAppInfoManager(cmtCoreProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideAppInfoManagerFactory create(Provider<CmtCore> cmtCoreProvider) {
    return new OneCmtCoreModule_Companion_ProvideAppInfoManagerFactory(cmtCoreProvider);
  }

  public static AppInfoManager provideAppInfoManager(CmtCore cmtCore) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideAppInfoManager(cmtCore));
  }
}

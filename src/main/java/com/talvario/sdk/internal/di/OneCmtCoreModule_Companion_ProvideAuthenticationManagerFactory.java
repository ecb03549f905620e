/*
 * Supplies the AuthenticationManager that OneCmtCoreModule takes from a CmtCore. The constructor
 * only stores the CmtCore provider. get() resolves it on each call and passes it to the static
 * provideAuthenticationManager.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideAuthenticationManager.
 */
public final class OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory implements Factory<AuthenticationManager> {
  private final Provider<CmtCore> cmtCoreProvider;

  public OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory(Provider<CmtCore> cmtCoreProvider) {
    this.cmtCoreProvider = cmtCoreProvider;
  }

  @Override
  public AuthenticationManager get() {
    return provideAuthenticationManager(cmtCoreProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory create(Provider<CmtCore> cmtCoreProvider) {
    return new OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory(cmtCoreProvider);
  }

  public static AuthenticationManager provideAuthenticationManager(CmtCore cmtCore) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null manager.
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideAuthenticationManager(cmtCore));
  }
}

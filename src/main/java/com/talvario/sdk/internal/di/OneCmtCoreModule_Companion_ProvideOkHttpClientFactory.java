/*
 * Supplies the OkHttpClient that OneCmtCoreModule.provideOkHttpClient takes from a CmtCore. get()
 * resolves the CmtCore provider on each call and passes it to the static method.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.api.CmtCore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Dagger factory for OneCmtCoreModule.provideOkHttpClient.
 */
public final class OneCmtCoreModule_Companion_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CmtCore> cmtCoreProvider;

  public OneCmtCoreModule_Companion_ProvideOkHttpClientFactory(Provider<CmtCore> cmtCoreProvider) {
    this.cmtCoreProvider = cmtCoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(cmtCoreProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideOkHttpClientFactory create(Provider<CmtCore> cmtCoreProvider) {
    return new OneCmtCoreModule_Companion_ProvideOkHttpClientFactory(cmtCoreProvider);
  }

  public static OkHttpClient provideOkHttpClient(CmtCore cmtCore) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so get()
    // never returns a null client.
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideOkHttpClient(cmtCore));
  }
}

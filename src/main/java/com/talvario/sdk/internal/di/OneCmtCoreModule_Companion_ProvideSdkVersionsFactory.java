/*
 * Supplies a KeyValueStore through OneCmtCoreModule.provideSdkVersions from the CoreProvider it is
 * given. get() resolves that provider when called and delegates to the static provideSdkVersions,
 * which callers holding a CoreProvider can call directly.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.mobilesdk.core.internal.KeyValueStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideSdkVersions.
 */
public final class OneCmtCoreModule_Companion_ProvideSdkVersionsFactory implements Factory<KeyValueStore> {
  /**
   * The field's name differs from its type; it holds the CoreProvider source, resolved only inside
   * get().
   */
  private final Provider<CoreProvider> tmInternalApiProvider;

  public OneCmtCoreModule_Companion_ProvideSdkVersionsFactory(Provider<CoreProvider> tmInternalApiProvider) {
    this.tmInternalApiProvider = tmInternalApiProvider;
  }

  @Override
  public KeyValueStore get() {
    return provideSdkVersions(tmInternalApiProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideSdkVersionsFactory create(Provider<CoreProvider> tmInternalApiProvider) {
    return new OneCmtCoreModule_Companion_ProvideSdkVersionsFactory(tmInternalApiProvider);
  }

  public static KeyValueStore provideSdkVersions(CoreProvider tmInternalApi) {
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideSdkVersions(tmInternalApi));
  }
}

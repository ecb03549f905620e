/*
 * Supplies an EventFlowProvider through OneCmtCoreModule.provideAuthUserProfileManager, with the
 * CoreProvider as its only input. get() resolves that provider at call time and hands it to the
 * static method, which also serves callers that already hold a CoreProvider.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.mobilesdk.core.internal.EventFlowProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideAuthUserProfileManager.
 */
public final class OneCmtCoreModule_Companion_ProvideAuthUserProfileManagerFactory implements Factory<EventFlowProvider> {
  /**
   * The field is named after tmInternalApi but typed Provider<CoreProvider>; the type is what this
   * binding depends on.
   */
  private final Provider<CoreProvider> tmInternalApiProvider;

  public OneCmtCoreModule_Companion_ProvideAuthUserProfileManagerFactory(Provider<CoreProvider> tmInternalApiProvider) {
    this.tmInternalApiProvider = tmInternalApiProvider;
  }

  @Override
  public EventFlowProvider get() {
    return provideAuthUserProfileManager(tmInternalApiProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideAuthUserProfileManagerFactory create(Provider<CoreProvider> tmInternalApiProvider) {
    return new OneCmtCoreModule_Companion_ProvideAuthUserProfileManagerFactory(tmInternalApiProvider);
  }

  public static EventFlowProvider provideAuthUserProfileManager(CoreProvider tmInternalApi) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideAuthUserProfileManager(tmInternalApi));
  }
}

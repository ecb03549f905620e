/*
 * Supplies the EventUploader that OneCmtCoreModule.provideSessionActivator takes from a
 * CoreProvider. The method's name and the returned type differ, so look the binding up by
 * EventUploader. get() resolves the CoreProvider at call time and delegates to the static method.
 */
package com.talvario.sdk.internal.di;

import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.mobilesdk.core.internal.EventUploader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideSessionActivator.
 */
public final class OneCmtCoreModule_Companion_ProvideSessionActivatorFactory implements Factory<EventUploader> {
  private final Provider<CoreProvider> tmInternalApiProvider;

  public OneCmtCoreModule_Companion_ProvideSessionActivatorFactory(Provider<CoreProvider> tmInternalApiProvider) {
    this.tmInternalApiProvider = tmInternalApiProvider;
  }

  @Override
  public EventUploader get() {
    return provideSessionActivator(tmInternalApiProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideSessionActivatorFactory create(Provider<CoreProvider> tmInternalApiProvider) {
    return new OneCmtCoreModule_Companion_ProvideSessionActivatorFactory(tmInternalApiProvider);
  }

  public static EventUploader provideSessionActivator(CoreProvider tmInternalApi) {
    // checkNotNullFromProvides throws NullPointerException rather than let a null EventUploader
    // reach callers.
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideSessionActivator(tmInternalApi));
  }
}

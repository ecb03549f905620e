/*
 * Dagger factory for Android12ForegroundServiceLauncher. It holds seven providers: context,
 * unblocker, service starter, internal config, intent factory, dispatchers and time provider.
 * get() pulls one value from each and passes them to newInstance in constructor order. Each get()
 * therefore builds a new launcher, and whether dependencies are shared between launchers follows
 * from each provider's own scope.
 */
package com.talvario.sdk.internal.service;

import android.content.Context;
import com.talvario.sdk.InternalConfigExtensions;
import com.talvario.sdk.internal.util.TimeProvider;
import com.talvario.sdk.util.Dispatchers;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for Android12ForegroundServiceLauncher; every get() builds a new one with its own executor.
 */
public final class Android12ForegroundServiceLauncher_Factory implements Factory<Android12ForegroundServiceLauncher> {
  private final Provider<Context> contextProvider;

  private final Provider<ForegroundServiceUnblocker> foregroundServiceUnblockerProvider;

  private final Provider<ServiceStarter> serviceStarterProvider;

  private final Provider<InternalConfigExtensions> internalConfigExtensionsProvider;

  private final Provider<ServiceIntentFactory> serviceIntentFactoryProvider;

  private final Provider<Dispatchers> dispatchersProvider;

  /**
   * A provider of TimeProvider, hence the doubled name.
   */
  private final Provider<TimeProvider> timeProviderProvider;

  /**
   * Only stores the providers, so building the factory reads no dependency.
   */
  public Android12ForegroundServiceLauncher_Factory(Provider<Context> contextProvider, Provider<ForegroundServiceUnblocker> foregroundServiceUnblockerProvider, Provider<ServiceStarter> serviceStarterProvider, Provider<InternalConfigExtensions> internalConfigExtensionsProvider, Provider<ServiceIntentFactory> serviceIntentFactoryProvider, Provider<Dispatchers> dispatchersProvider, Provider<TimeProvider> timeProviderProvider) {
    this.contextProvider = contextProvider;
    this.foregroundServiceUnblockerProvider = foregroundServiceUnblockerProvider;
    this.serviceStarterProvider = serviceStarterProvider;
    this.internalConfigExtensionsProvider = internalConfigExtensionsProvider;
    this.serviceIntentFactoryProvider = serviceIntentFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.timeProviderProvider = timeProviderProvider;
  }

  @Override
  public Android12ForegroundServiceLauncher get() {
    // Each call reads every provider once, so a provider that creates new objects gives this
    // launcher its own copy of that dependency. A scoped provider hands every launcher the same
    // one.
    return newInstance(contextProvider.get(), foregroundServiceUnblockerProvider.get(), serviceStarterProvider.get(), internalConfigExtensionsProvider.get(), serviceIntentFactoryProvider.get(), dispatchersProvider.get(), timeProviderProvider.get());
  }

  /**
   * Static form of the constructor; it only wraps the providers and reads none of them.
   */
  public static Android12ForegroundServiceLauncher_Factory create(Provider<Context> contextProvider, Provider<ForegroundServiceUnblocker> foregroundServiceUnblockerProvider, Provider<ServiceStarter> serviceStarterProvider, Provider<InternalConfigExtensions> internalConfigExtensionsProvider, Provider<ServiceIntentFactory> serviceIntentFactoryProvider, Provider<Dispatchers> dispatchersProvider, Provider<TimeProvider> timeProviderProvider) {
    return new Android12ForegroundServiceLauncher_Factory(contextProvider, foregroundServiceUnblockerProvider, serviceStarterProvider, internalConfigExtensionsProvider, serviceIntentFactoryProvider, dispatchersProvider, timeProviderProvider);
  }

  /**
   * Builds a launcher straight from values already obtained, skipping the providers; the arguments
   * go to the constructor in the same order.
   */
  public static Android12ForegroundServiceLauncher newInstance(Context context, ForegroundServiceUnblocker foregroundServiceUnblocker, ServiceStarter serviceStarter, InternalConfigExtensions internalConfigExtensions, ServiceIntentFactory serviceIntentFactory, Dispatchers dispatchers, TimeProvider timeProvider) {
    return new Android12ForegroundServiceLauncher(context, foregroundServiceUnblocker, serviceStarter, internalConfigExtensions, serviceIntentFactory, dispatchers, timeProvider);
  }
}

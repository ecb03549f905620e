/*
 * Dagger factory that builds an AlwaysLaunchingForegroundServiceLauncher from a ServiceStarter
 * provider. Each get() asks the provider for a ServiceStarter and hands it to newInstance, so
 * whether launchers share a starter depends on that provider's scope.
 */
package com.talvario.sdk.internal.service;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AlwaysLaunchingForegroundServiceLauncher; every get() builds a new one.
 */
public final class AlwaysLaunchingForegroundServiceLauncher_Factory implements Factory<AlwaysLaunchingForegroundServiceLauncher> {
  private final Provider<ServiceStarter> serviceStarterProvider;

  public AlwaysLaunchingForegroundServiceLauncher_Factory(Provider<ServiceStarter> serviceStarterProvider) {
    this.serviceStarterProvider = serviceStarterProvider;
  }

  @Override
  public AlwaysLaunchingForegroundServiceLauncher get() {
    return newInstance(serviceStarterProvider.get());
  }

  /**
   * Wraps the provider without calling it, so nothing is built until get().
   */
  public static AlwaysLaunchingForegroundServiceLauncher_Factory create(Provider<ServiceStarter> serviceStarterProvider) {
    return new AlwaysLaunchingForegroundServiceLauncher_Factory(serviceStarterProvider);
  }

  public static AlwaysLaunchingForegroundServiceLauncher newInstance(ServiceStarter serviceStarter) {
    return new AlwaysLaunchingForegroundServiceLauncher(serviceStarter);
  }
}

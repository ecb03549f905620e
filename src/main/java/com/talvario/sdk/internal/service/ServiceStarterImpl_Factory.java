/*
 * Dagger factory for ServiceStarterImpl. get() reads the context, configuration and intent factory
 * providers once each and passes them to newInstance in constructor order. The configuration
 * decides whether the starter uses startService or startForegroundService, and the intent factory
 * supplies the component that stop() targets.
 */
package com.talvario.sdk.internal.service;

import android.content.Context;
import com.talvario.sdk.types.Configuration;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ServiceStarterImpl; every get() builds a new one.
 */
public final class ServiceStarterImpl_Factory implements Factory<ServiceStarterImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ServiceIntentFactory> serviceIntentFactoryProvider;

  /**
   * Keeps the providers unread; a ServiceStarter built later sees whatever configuration the
   * provider returns then.
   */
  public ServiceStarterImpl_Factory(Provider<Context> contextProvider, Provider<Configuration> configurationProvider, Provider<ServiceIntentFactory> serviceIntentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.serviceIntentFactoryProvider = serviceIntentFactoryProvider;
  }

  @Override
  public ServiceStarterImpl get() {
    return newInstance(contextProvider.get(), configurationProvider.get(), serviceIntentFactoryProvider.get());
  }

  public static ServiceStarterImpl_Factory create(Provider<Context> contextProvider, Provider<Configuration> configurationProvider, Provider<ServiceIntentFactory> serviceIntentFactoryProvider) {
    return new ServiceStarterImpl_Factory(contextProvider, configurationProvider, serviceIntentFactoryProvider);
  }

  /**
   * Direct construction from values already obtained.
   */
  public static ServiceStarterImpl newInstance(Context context, Configuration configuration, ServiceIntentFactory serviceIntentFactory) {
    return new ServiceStarterImpl(context, configuration, serviceIntentFactory);
  }
}

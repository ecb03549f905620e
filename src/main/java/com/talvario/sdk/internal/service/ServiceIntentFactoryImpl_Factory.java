/*
 * Dagger factory for ServiceIntentFactoryImpl. get() reads the ServiceConfiguration provider on
 * each call and passes it to newInstance, so each new intent factory addresses intents to the trip
 * recording service of the configuration returned at that call.
 */
package com.talvario.sdk.internal.service;

import com.talvario.sdk.types.ServiceConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ServiceIntentFactoryImpl; every get() builds a new one.
 */
public final class ServiceIntentFactoryImpl_Factory implements Factory<ServiceIntentFactoryImpl> {
  private final Provider<ServiceConfiguration> serviceConfigurationProvider;

  public ServiceIntentFactoryImpl_Factory(Provider<ServiceConfiguration> serviceConfigurationProvider) {
    this.serviceConfigurationProvider = serviceConfigurationProvider;
  }

  @Override
  public ServiceIntentFactoryImpl get() {
    return newInstance(serviceConfigurationProvider.get());
  }

  public static ServiceIntentFactoryImpl_Factory create(Provider<ServiceConfiguration> serviceConfigurationProvider) {
    return new ServiceIntentFactoryImpl_Factory(serviceConfigurationProvider);
  }

  /**
   * Builds directly from a configuration, skipping the provider.
   */
  public static ServiceIntentFactoryImpl newInstance(ServiceConfiguration serviceConfiguration) {
    return new ServiceIntentFactoryImpl(serviceConfiguration);
  }
}

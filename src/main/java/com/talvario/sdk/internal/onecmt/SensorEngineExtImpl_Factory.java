/*
 * Produces SensorEngineExtImpl objects for dependency injection by wrapping a SensorEngine taken
 * from the provider. Each get call resolves the provider again and builds a new wrapper, so every
 * wrapper holds whatever engine the provider returned at that moment.
 */
package com.talvario.sdk.internal.onecmt;

import app.sensing.SensorEngine;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineExtImpl_Factory implements Factory<SensorEngineExtImpl> {
  private final Provider<SensorEngine> delegateProvider;

  public SensorEngineExtImpl_Factory(Provider<SensorEngine> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public SensorEngineExtImpl get() {
    return newInstance(delegateProvider.get());
  }

  public static SensorEngineExtImpl_Factory create(Provider<SensorEngine> delegateProvider) {
    return new SensorEngineExtImpl_Factory(delegateProvider);
  }

  public static SensorEngineExtImpl newInstance(SensorEngine delegate) {
    return new SensorEngineExtImpl(delegate);
  }
}

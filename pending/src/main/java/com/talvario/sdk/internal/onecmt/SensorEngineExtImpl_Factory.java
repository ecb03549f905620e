package com.talvario.sdk.internal.onecmt;

import ma.SensorEngine;

import nb.a_2;

import ya.c_2;

/**
 * Each get() resolves a plain SensorEngine and wraps it as the delegate of a new
 * SensorEngineExtImpl.
 */
public final class SensorEngineExtImpl_Factory implements c_2<SensorEngineExtImpl> {
  private final a_2<SensorEngine> delegateProvider;

  public SensorEngineExtImpl_Factory(a_2<SensorEngine> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public SensorEngineExtImpl get() {
    return newInstance(delegateProvider.get());
  }

  public static SensorEngineExtImpl_Factory create(a_2<SensorEngine> delegateProvider) {
    return new SensorEngineExtImpl_Factory(delegateProvider);
  }

  public static SensorEngineExtImpl newInstance(SensorEngine delegate) {
    return new SensorEngineExtImpl(delegate);
  }
}

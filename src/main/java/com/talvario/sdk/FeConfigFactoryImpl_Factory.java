/*
 * Dagger factory that builds an FeConfigFactoryImpl from the SharedPreferences its provider
 * yields; the raw Provider is cast, so it must supply SharedPreferences.
 */
package com.talvario.sdk;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FeConfigFactoryImpl_Factory implements Factory {
  private final Provider preferencesProvider;

  public FeConfigFactoryImpl_Factory(Provider preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FeConfigFactoryImpl get() {
    // Each get asks the provider again and returns a new instance rather than a cached one.
    return newInstance((SharedPreferences) preferencesProvider.get());
  }

  public static FeConfigFactoryImpl_Factory create(
      Provider preferencesProvider) {
    return new FeConfigFactoryImpl_Factory(preferencesProvider);
  }

  public static FeConfigFactoryImpl newInstance(SharedPreferences preferences) {
    return new FeConfigFactoryImpl(preferences);
  }
}

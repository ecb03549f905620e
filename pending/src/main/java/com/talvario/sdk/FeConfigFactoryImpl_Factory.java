package com.talvario.sdk;

import android.content.SharedPreferences;

import nb.a_2;

import ya.c_2;

public final class FeConfigFactoryImpl_Factory implements c_2 {
  private final a_2 preferencesProvider;

  public FeConfigFactoryImpl_Factory(a_2 preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FeConfigFactoryImpl get() {
    // Each get builds a new FeConfigFactoryImpl. The provider's result is cast, so a value that is
    // not SharedPreferences throws ClassCastException.
    return newInstance((SharedPreferences) preferencesProvider.get());
  }

  public static FeConfigFactoryImpl_Factory create(
      a_2 preferencesProvider) {
    return new FeConfigFactoryImpl_Factory(preferencesProvider);
  }

  public static FeConfigFactoryImpl newInstance(SharedPreferences preferences) {
    return new FeConfigFactoryImpl(preferences);
  }
}

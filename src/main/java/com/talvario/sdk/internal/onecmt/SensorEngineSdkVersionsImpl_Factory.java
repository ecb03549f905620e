/*
 * Builds SensorEngineSdkVersionsImpl objects for dependency injection, each backed by a
 * KeyValueStore resolved from the provider when get runs. No instance is cached, so every get
 * returns a new object.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.internal.KeyValueStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineSdkVersionsImpl_Factory implements Factory<SensorEngineSdkVersionsImpl> {
  /**
   * Supplies the KeyValueStore that the constructor receives as its only argument.
   */
  private final Provider<KeyValueStore> versionsProvider;

  public SensorEngineSdkVersionsImpl_Factory(Provider<KeyValueStore> versionsProvider) {
    this.versionsProvider = versionsProvider;
  }

  @Override
  public SensorEngineSdkVersionsImpl get() {
    return newInstance(versionsProvider.get());
  }

  public static SensorEngineSdkVersionsImpl_Factory create(
      Provider<KeyValueStore> versionsProvider) {
    return new SensorEngineSdkVersionsImpl_Factory(versionsProvider);
  }

  public static SensorEngineSdkVersionsImpl newInstance(KeyValueStore versions) {
    return new SensorEngineSdkVersionsImpl(versions);
  }
}

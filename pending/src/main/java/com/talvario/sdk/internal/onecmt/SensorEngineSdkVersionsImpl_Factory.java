package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.internal.KeyValueStore;

import nb.a_2;

import ya.c_2;

/**
 * versionsProvider supplies a KeyValueStore; it is resolved on each get() and passed to a new
 * SensorEngineSdkVersionsImpl.
 */
public final class SensorEngineSdkVersionsImpl_Factory implements c_2<SensorEngineSdkVersionsImpl> {
  private final a_2<KeyValueStore> versionsProvider;

  public SensorEngineSdkVersionsImpl_Factory(a_2<KeyValueStore> versionsProvider) {
    this.versionsProvider = versionsProvider;
  }

  @Override
  public SensorEngineSdkVersionsImpl get() {
    return newInstance(versionsProvider.get());
  }

  public static SensorEngineSdkVersionsImpl_Factory create(
      a_2<KeyValueStore> versionsProvider) {
    return new SensorEngineSdkVersionsImpl_Factory(versionsProvider);
  }

  public static SensorEngineSdkVersionsImpl newInstance(KeyValueStore versions) {
    return new SensorEngineSdkVersionsImpl(versions);
  }
}

package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;

import nb.a_2;

import ya.c_2;

/**
 * Builds SensorEngineSdkConfigurationImpl from the config extensions alone, resolved each time
 * get() runs.
 */
public final class SensorEngineSdkConfigurationImpl_Factory implements c_2<SensorEngineSdkConfigurationImpl> {
  private final a_2<InternalConfigExtensions> extensionsProvider;

  public SensorEngineSdkConfigurationImpl_Factory(
      a_2<InternalConfigExtensions> extensionsProvider) {
    this.extensionsProvider = extensionsProvider;
  }

  @Override
  public SensorEngineSdkConfigurationImpl get() {
    // Returns a new instance per call; sharing of the extensions object depends on its provider.
    return newInstance(extensionsProvider.get());
  }

  public static SensorEngineSdkConfigurationImpl_Factory create(
      a_2<InternalConfigExtensions> extensionsProvider) {
    return new SensorEngineSdkConfigurationImpl_Factory(extensionsProvider);
  }

  public static SensorEngineSdkConfigurationImpl newInstance(InternalConfigExtensions extensions) {
    return new SensorEngineSdkConfigurationImpl(extensions);
  }
}

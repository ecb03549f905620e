package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * A new registry of SDK versions on each get(); the component keeps one.
 */
public final class SdkVersionRegistryFactory implements Factory<KeyValueStore> {
  private static final SdkVersionRegistryFactory INSTANCE = new SdkVersionRegistryFactory();

  public static SdkVersionRegistryFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public KeyValueStore get() {
    return new SdkVersionRegistry();
  }
}

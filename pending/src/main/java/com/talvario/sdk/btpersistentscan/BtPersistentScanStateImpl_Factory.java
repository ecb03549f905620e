package com.talvario.sdk.btpersistentscan;

import com.talvario.sdk.InternalConfigExtensions;

import nb.a_2;

import ya.c_2;

public final class BtPersistentScanStateImpl_Factory implements c_2 {
  private final a_2 provider;

  public BtPersistentScanStateImpl_Factory(a_2 provider) {
    this.provider = provider;
  }

  @Override
  public BtPersistentScanStateImpl get() {
    // Builds a new instance on every call. The provider must supply an InternalConfigExtensions,
    // or the cast fails at runtime.
    return newInstance((InternalConfigExtensions) provider.get());
  }

  public static BtPersistentScanStateImpl_Factory create(
      a_2 provider) {
    return new BtPersistentScanStateImpl_Factory(provider);
  }

  public static BtPersistentScanStateImpl newInstance(InternalConfigExtensions internalConfig) {
    return new BtPersistentScanStateImpl(internalConfig);
  }
}

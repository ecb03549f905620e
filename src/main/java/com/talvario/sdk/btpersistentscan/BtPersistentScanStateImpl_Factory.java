/*
 * Supplies BtPersistentScanStateImpl objects as a dagger.internal.Factory. On each get it pulls an
 * InternalConfigExtensions from the held Provider and passes it to newInstance, so every call
 * builds a new object from whatever the provider returns at that moment.
 */
package com.talvario.sdk.btpersistentscan;

import com.talvario.sdk.InternalConfigExtensions;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BtPersistentScanStateImpl_Factory implements Factory {
  private final Provider provider;

  public BtPersistentScanStateImpl_Factory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public BtPersistentScanStateImpl get() {
    return newInstance((InternalConfigExtensions) provider.get());
  }

  public static BtPersistentScanStateImpl_Factory create(
      Provider provider) {
    return new BtPersistentScanStateImpl_Factory(provider);
  }

  public static BtPersistentScanStateImpl newInstance(InternalConfigExtensions internalConfig) {
    return new BtPersistentScanStateImpl(internalConfig);
  }
}

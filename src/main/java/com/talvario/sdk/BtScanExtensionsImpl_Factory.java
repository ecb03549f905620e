/*
 * Dagger factory that builds a BtScanExtensionsImpl from an injected Context; get() casts the raw
 * provider's value to Context and passes it to newInstance, and create() wraps a provider in a new
 * factory.
 */
package com.talvario.sdk;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BtScanExtensionsImpl_Factory implements Factory {
  private final Provider contextProvider;

  public BtScanExtensionsImpl_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BtScanExtensionsImpl get() {
    return newInstance((Context) contextProvider.get());
  }

  public static BtScanExtensionsImpl_Factory create(Provider contextProvider) {
    return new BtScanExtensionsImpl_Factory(contextProvider);
  }

  public static BtScanExtensionsImpl newInstance(Context context) {
    return new BtScanExtensionsImpl(context);
  }
}

/*
 * Dagger factory that asks its context, TagEnv and BtScanExtensions providers for values on every
 * get() and passes them to newInstance, which calls the BtScan8ConnectionUtilityImpl constructor.
 * create only wraps the providers.
 */
package com.talvario.sdk;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new BtScan8ConnectionUtilityImpl from the three providers.
 */
public final class BtScan8ConnectionUtilityImpl_Factory implements Factory<BtScan8ConnectionUtilityImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<TagEnv> tagEnvProvider;
  private final Provider<BtScanExtensions> btScanExtensionsProvider;

  public BtScan8ConnectionUtilityImpl_Factory(Provider<Context> contextProvider, Provider<TagEnv> tagEnvProvider, Provider<BtScanExtensions> btScanExtensionsProvider) {
    this.contextProvider = contextProvider;
    this.tagEnvProvider = tagEnvProvider;
    this.btScanExtensionsProvider = btScanExtensionsProvider;
  }

  @Override
  public BtScan8ConnectionUtilityImpl get() {
    // Two get() calls give two distinct objects, though these may share whatever values the
    // providers return.
    return newInstance(contextProvider.get(), tagEnvProvider.get(), btScanExtensionsProvider.get());
  }

  public static BtScan8ConnectionUtilityImpl_Factory create(Provider<Context> contextProvider, Provider<TagEnv> tagEnvProvider, Provider<BtScanExtensions> btScanExtensionsProvider) {
    return new BtScan8ConnectionUtilityImpl_Factory(contextProvider, tagEnvProvider, btScanExtensionsProvider);
  }

  /**
   * Each parameter has its own type, so a wrong argument order fails to compile.
   */
  public static BtScan8ConnectionUtilityImpl newInstance(Context context, TagEnv tagEnv, BtScanExtensions btScanExtensions) {
    return new BtScan8ConnectionUtilityImpl(context, tagEnv, btScanExtensions);
  }
}

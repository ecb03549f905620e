package com.talvario.sdk;

import android.content.Context;

import nb.a_2;

import ya.c_2;

/**
 * Each get() builds a new BtScanExtensionsImpl around the Context the provider returns at that
 * call.
 */
public final class BtScanExtensionsImpl_Factory implements c_2 {
  private final a_2 contextProvider;

  public BtScanExtensionsImpl_Factory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BtScanExtensionsImpl get() {
    return newInstance((Context) contextProvider.get());
  }

  public static BtScanExtensionsImpl_Factory create(a_2 contextProvider) {
    return new BtScanExtensionsImpl_Factory(contextProvider);
  }

  public static BtScanExtensionsImpl newInstance(Context context) {
    return new BtScanExtensionsImpl(context);
  }
}

/*
 * Dagger factory for OneCmtErrorConverterImpl. create returns one shared factory from a holder
 * class that is loaded only on first use, while get and newInstance build a new converter on each
 * call.
 */
package com.talvario.sdk.util;

import dagger.internal.Factory;

public final class OneCmtErrorConverterImpl_Factory implements Factory<OneCmtErrorConverterImpl> {
  @Override
  public OneCmtErrorConverterImpl get() {
    return newInstance();
  }

  public static OneCmtErrorConverterImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OneCmtErrorConverterImpl newInstance() {
    return new OneCmtErrorConverterImpl();
  }

  private static final class InstanceHolder {
    private static final OneCmtErrorConverterImpl_Factory INSTANCE = new OneCmtErrorConverterImpl_Factory();
  }
}

/*
 * Creates TimeProviderImpl, which needs no dependencies. For that reason create hands out one
 * shared factory held in a lazily loaded holder class, while get still builds a new
 * TimeProviderImpl on every call.
 */
package com.talvario.sdk.internal.util;

import dagger.internal.Factory;

public final class TimeProviderImpl_Factory implements Factory<TimeProviderImpl> {
  @Override
  public TimeProviderImpl get() {
    return newInstance();
  }

  public static TimeProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeProviderImpl newInstance() {
    return new TimeProviderImpl();
  }

  private static final class InstanceHolder {
    private static final TimeProviderImpl_Factory INSTANCE = new TimeProviderImpl_Factory();
  }
}

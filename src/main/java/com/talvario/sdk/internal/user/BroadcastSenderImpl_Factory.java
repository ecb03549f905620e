/*
 * Builds BroadcastSenderImpl from a Context supplier. The constructor and create only store the
 * supplier. get asks it for a Context on each call and passes that Context to newInstance, which
 * calls the constructor directly, so every get returns a new object.
 */
package com.talvario.sdk.internal.user;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BroadcastSenderImpl_Factory implements Factory<BroadcastSenderImpl> {
  private final Provider<Context> contextProvider;

  public BroadcastSenderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BroadcastSenderImpl get() {
    return newInstance(contextProvider.get());
  }

  public static BroadcastSenderImpl_Factory create(Provider<Context> contextProvider) {
    return new BroadcastSenderImpl_Factory(contextProvider);
  }

  public static BroadcastSenderImpl newInstance(Context context) {
    return new BroadcastSenderImpl(context);
  }
}

/*
 * Dagger factory that builds Android12ForegroundServiceUnblocker from a Context and a
 * ForegroundLauncherTriggerReceiver. get() reads both providers on each call and passes them to
 * newInstance, so every unblocker gets whatever receiver instance the receiver provider hands out
 * at that moment.
 */
package com.talvario.sdk.internal.service;

import android.content.Context;
import com.talvario.sdk.ForegroundLauncherTriggerReceiver;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new Android12ForegroundServiceUnblocker with the receiver that relaunches the service.
 */
public final class Android12ForegroundServiceUnblocker_Factory implements Factory<Android12ForegroundServiceUnblocker> {
  private final Provider<Context> contextProvider;
  private final Provider<ForegroundLauncherTriggerReceiver> receiverProvider;

  public Android12ForegroundServiceUnblocker_Factory(Provider<Context> contextProvider, Provider<ForegroundLauncherTriggerReceiver> receiverProvider) {
    this.contextProvider = contextProvider;
    this.receiverProvider = receiverProvider;
  }

  @Override
  public Android12ForegroundServiceUnblocker get() {
    return newInstance(contextProvider.get(), receiverProvider.get());
  }

  /**
   * Only wraps the providers; nothing is read from them until get().
   */
  public static Android12ForegroundServiceUnblocker_Factory create(Provider<Context> contextProvider, Provider<ForegroundLauncherTriggerReceiver> receiverProvider) {
    return new Android12ForegroundServiceUnblocker_Factory(contextProvider, receiverProvider);
  }

  /**
   * Direct construction from values already obtained.
   */
  public static Android12ForegroundServiceUnblocker newInstance(Context context, ForegroundLauncherTriggerReceiver receiver) {
    return new Android12ForegroundServiceUnblocker(context, receiver);
  }
}

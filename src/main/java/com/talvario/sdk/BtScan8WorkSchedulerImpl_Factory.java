/*
 * Dagger factory that builds a BtScan8WorkSchedulerImpl around a WorkManager; create() wraps an
 * injected Provider, and get() asks that provider for a WorkManager on each call and hands it to
 * the static newInstance.
 */
package com.talvario.sdk;

import androidx.work.WorkManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BtScan8WorkSchedulerImpl_Factory implements Factory {
  private final Provider workManagerProvider;

  public BtScan8WorkSchedulerImpl_Factory(Provider workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public BtScan8WorkSchedulerImpl get() {
    // The raw Provider yields Object, so the cast throws ClassCastException if the binding
    // supplies anything other than a WorkManager.
    return newInstance((WorkManager) workManagerProvider.get());
  }

  public static BtScan8WorkSchedulerImpl_Factory create(Provider workManagerProvider) {
    return new BtScan8WorkSchedulerImpl_Factory(workManagerProvider);
  }

  public static BtScan8WorkSchedulerImpl newInstance(WorkManager workManager) {
    return new BtScan8WorkSchedulerImpl(workManager);
  }
}

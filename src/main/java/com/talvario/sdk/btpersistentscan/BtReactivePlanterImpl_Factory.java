/*
 * Builds BtReactivePlanterImpl objects as a dagger.internal.Factory. It holds four Providers and,
 * on each get, asks each one for a value, casts it and passes the four to newInstance in a fixed
 * order: utility, Context, LocalBroadcastManager, CoroutineScope. create is a static wrapper
 * around the constructor, and newInstance is the direct constructor call that get uses, so both
 * routes build the same object.
 */
package com.talvario.sdk.btpersistentscan;

import android.content.Context;

import com.talvario.sdk.BtScan8ConnectionUtility;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

import dagger.internal.Factory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BtReactivePlanterImpl_Factory implements Factory {
  private final Provider utilityProvider;

  private final Provider contextProvider;

  /**
   * This provider must yield a LocalBroadcastManager, because get casts its value to that type and
   * passes it to newInstance as connectionRepository.
   */
  private final Provider connectionProvider;

  private final Provider scopeProvider;

  public BtReactivePlanterImpl_Factory(Provider utilityProvider,
      Provider contextProvider, Provider connectionProvider,
      Provider scopeProvider) {
    this.utilityProvider = utilityProvider;
    this.contextProvider = contextProvider;
    this.connectionProvider = connectionProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public BtReactivePlanterImpl get() {
    // The casts are unchecked against the raw Providers, so a provider that returns the wrong type
    // throws ClassCastException here, when get is called, rather than when the factory is created.
    return newInstance((BtScan8ConnectionUtility) utilityProvider.get(), (Context) contextProvider.get(),
        (LocalBroadcastManager) connectionProvider.get(), (CoroutineScope) scopeProvider.get());
  }

  public static BtReactivePlanterImpl_Factory create(
      Provider utilityProvider, Provider contextProvider,
      Provider connectionProvider, Provider scopeProvider) {
    return new BtReactivePlanterImpl_Factory(utilityProvider, contextProvider, connectionProvider, scopeProvider);
  }

  public static BtReactivePlanterImpl newInstance(BtScan8ConnectionUtility bsc8ConnUtil,
      Context context, LocalBroadcastManager connectionRepository, CoroutineScope scope) {
    return new BtReactivePlanterImpl(bsc8ConnUtil, context, connectionRepository, scope);
  }
}

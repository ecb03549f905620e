package com.talvario.sdk.btpersistentscan;

import android.content.Context;

import com.talvario.sdk.BtScan8ConnectionUtility;

import kotlinx.coroutines.j0_2;

import nb.a_2;

import ya.c_2;

public final class BtReactivePlanterImpl_Factory implements c_2 {
  private final a_2 utilityProvider;

  private final a_2 contextProvider;

  private final a_2 connectionProvider;

  private final a_2 scopeProvider;

  public BtReactivePlanterImpl_Factory(a_2 utilityProvider,
      a_2 contextProvider, a_2 connectionProvider,
      a_2 scopeProvider) {
    this.utilityProvider = utilityProvider;
    this.contextProvider = contextProvider;
    this.connectionProvider = connectionProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public BtReactivePlanterImpl get() {
    // The casts follow the constructor order: utility, context, connection, scope. Providers
    // passed in a different order fail only at runtime, with a ClassCastException.
    return newInstance((BtScan8ConnectionUtility) utilityProvider.get(), (Context) contextProvider.get(),
        (d1.a_2) connectionProvider.get(), (j0_2) scopeProvider.get());
  }

  public static BtReactivePlanterImpl_Factory create(
      a_2 utilityProvider, a_2 contextProvider,
      a_2 connectionProvider, a_2 scopeProvider) {
    return new BtReactivePlanterImpl_Factory(utilityProvider, contextProvider, connectionProvider, scopeProvider);
  }

  /**
   * Builds a new instance on every call; nothing is cached here.
   */
  public static BtReactivePlanterImpl newInstance(BtScan8ConnectionUtility bsc8ConnUtil,
      Context context, d1.a_2 connectionRepository, j0_2 scope) {
    return new BtReactivePlanterImpl(bsc8ConnUtil, context, connectionRepository, scope);
  }
}

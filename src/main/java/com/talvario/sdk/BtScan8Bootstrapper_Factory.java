/*
 * Dagger factory that keeps nine providers and, on get(), asks each one for a value and hands all
 * nine in a fixed order to newInstance, which calls the BtScan8Bootstrapper constructor. create
 * only wraps the given providers in a factory. newInstance lets callers that already hold the
 * values build the object without providers.
 */
package com.talvario.sdk;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.sdk.btpersistentscan.BtReactivePlanter;
import com.talvario.sdk.util.Dispatchers;
import com.talvario.sdk.util.OneCmtErrorConverter;
import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new BtScan8Bootstrapper from the nine providers.
 */
public final class BtScan8Bootstrapper_Factory implements Factory<BtScan8Bootstrapper> {
  /**
   * The providers are stored, not their values, so every get() reads them again. Whether a
   * provider yields a new or a shared object depends on its own binding.
   */
  private final Provider<BtScan8WorkScheduler> schedulerProvider;
  private final Provider<BtScan8ConnectionUtility> connectionUtilityProvider;
  private final Provider<BtReactivePlanter> reactivePlanterProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<CoreEnv> coreEnvProvider;
  private final Provider<TagEnv> tagEnvProvider;
  private final Provider<CoroutineScope> scopeProvider;
  private final Provider<OneCmtErrorConverter> errorConverterProvider;
  private final Provider<Dispatchers> dispatchersProvider;

  /**
   * Each provider is stored as given with no null check, so a null provider fails only when get()
   * calls it.
   */
  public BtScan8Bootstrapper_Factory(Provider<BtScan8WorkScheduler> schedulerProvider, Provider<BtScan8ConnectionUtility> connectionUtilityProvider, Provider<BtReactivePlanter> reactivePlanterProvider, Provider<AuthenticationManager> authenticationManagerProvider, Provider<CoreEnv> coreEnvProvider, Provider<TagEnv> tagEnvProvider, Provider<CoroutineScope> scopeProvider, Provider<OneCmtErrorConverter> errorConverterProvider, Provider<Dispatchers> dispatchersProvider) {
    this.schedulerProvider = schedulerProvider;
    this.connectionUtilityProvider = connectionUtilityProvider;
    this.reactivePlanterProvider = reactivePlanterProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.coreEnvProvider = coreEnvProvider;
    this.tagEnvProvider = tagEnvProvider;
    this.scopeProvider = scopeProvider;
    this.errorConverterProvider = errorConverterProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public BtScan8Bootstrapper get() {
    // Each of the nine arguments has its own type, so a wrong order here fails to compile rather
    // than wiring the wrong object.
    return newInstance(schedulerProvider.get(), connectionUtilityProvider.get(), reactivePlanterProvider.get(), authenticationManagerProvider.get(), coreEnvProvider.get(), tagEnvProvider.get(), scopeProvider.get(), errorConverterProvider.get(), dispatchersProvider.get());
  }

  /**
   * No provider is called here; values are first requested on get().
   */
  public static BtScan8Bootstrapper_Factory create(Provider<BtScan8WorkScheduler> schedulerProvider, Provider<BtScan8ConnectionUtility> connectionUtilityProvider, Provider<BtReactivePlanter> reactivePlanterProvider, Provider<AuthenticationManager> authenticationManagerProvider, Provider<CoreEnv> coreEnvProvider, Provider<TagEnv> tagEnvProvider, Provider<CoroutineScope> scopeProvider, Provider<OneCmtErrorConverter> errorConverterProvider, Provider<Dispatchers> dispatchersProvider) {
    return new BtScan8Bootstrapper_Factory(schedulerProvider, connectionUtilityProvider, reactivePlanterProvider, authenticationManagerProvider, coreEnvProvider, tagEnvProvider, scopeProvider, errorConverterProvider, dispatchersProvider);
  }

  /**
   * Adds nothing beyond the constructor call, and none of its parameters is checked here.
   */
  public static BtScan8Bootstrapper newInstance(BtScan8WorkScheduler scheduler, BtScan8ConnectionUtility connectionUtility, BtReactivePlanter reactivePlanter, AuthenticationManager authenticationManager, CoreEnv coreEnv, TagEnv tagEnv, CoroutineScope scope, OneCmtErrorConverter errorConverter, Dispatchers dispatchers) {
    return new BtScan8Bootstrapper(scheduler, connectionUtility, reactivePlanter, authenticationManager, coreEnv, tagEnv, scope, errorConverter, dispatchers);
  }
}

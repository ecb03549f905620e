/*
 * Builds SensorEngineEnablerImpl objects for dependency injection from an AuthenticationManager
 * and a SensorEngineExt. Each get call resolves both providers and constructs a new instance
 * through newInstance. The new object therefore receives the extended engine interface rather than
 * the plain SensorEngine.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineEnablerImpl_Factory implements Factory<SensorEngineEnablerImpl> {
  private final Provider<AuthenticationManager> authManagerProvider;

  /**
   * Typed as SensorEngineExt, so the injected engine must implement the extended interface,
   * including its getEnabled flow.
   */
  private final Provider<SensorEngineExt> extProvider;

  public SensorEngineEnablerImpl_Factory(Provider<AuthenticationManager> authManagerProvider,
      Provider<SensorEngineExt> extProvider) {
    this.authManagerProvider = authManagerProvider;
    this.extProvider = extProvider;
  }

  @Override
  public SensorEngineEnablerImpl get() {
    return newInstance(authManagerProvider.get(), extProvider.get());
  }

  public static SensorEngineEnablerImpl_Factory create(
      Provider<AuthenticationManager> authManagerProvider, Provider<SensorEngineExt> extProvider) {
    return new SensorEngineEnablerImpl_Factory(authManagerProvider, extProvider);
  }

  public static SensorEngineEnablerImpl newInstance(AuthenticationManager authManager,
      SensorEngineExt ext) {
    return new SensorEngineEnablerImpl(authManager, ext);
  }
}

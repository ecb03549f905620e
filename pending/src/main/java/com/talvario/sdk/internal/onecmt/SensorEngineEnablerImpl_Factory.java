package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import nb.a_2;

import ya.c_2;

/**
 * Pairs the authentication manager with the SensorEngineExt; both are resolved only in get().
 */
public final class SensorEngineEnablerImpl_Factory implements c_2<SensorEngineEnablerImpl> {
  private final a_2<AuthenticationManager> authManagerProvider;

  private final a_2<SensorEngineExt> extProvider;

  public SensorEngineEnablerImpl_Factory(a_2<AuthenticationManager> authManagerProvider,
      a_2<SensorEngineExt> extProvider) {
    this.authManagerProvider = authManagerProvider;
    this.extProvider = extProvider;
  }

  @Override
  public SensorEngineEnablerImpl get() {
    // Returns a new SensorEngineEnablerImpl on each call; whether the two dependencies are shared
    // depends on their providers.
    return newInstance(authManagerProvider.get(), extProvider.get());
  }

  public static SensorEngineEnablerImpl_Factory create(
      a_2<AuthenticationManager> authManagerProvider, a_2<SensorEngineExt> extProvider) {
    return new SensorEngineEnablerImpl_Factory(authManagerProvider, extProvider);
  }

  public static SensorEngineEnablerImpl newInstance(AuthenticationManager authManager,
      SensorEngineExt ext) {
    return new SensorEngineEnablerImpl(authManager, ext);
  }
}

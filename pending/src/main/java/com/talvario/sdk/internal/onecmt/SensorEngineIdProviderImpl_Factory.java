package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import nb.a_2;

import ya.c_2;

/**
 * Supplies SensorEngineIdProviderImpl with the authentication manager and app info manager, both
 * resolved only when get() runs.
 */
public final class SensorEngineIdProviderImpl_Factory implements c_2<SensorEngineIdProviderImpl> {
  private final a_2<AuthenticationManager> authManagerProvider;

  private final a_2<AppInfoManager> appInfoProvider;

  public SensorEngineIdProviderImpl_Factory(a_2<AuthenticationManager> authManagerProvider,
      a_2<AppInfoManager> appInfoProvider) {
    this.authManagerProvider = authManagerProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public SensorEngineIdProviderImpl get() {
    // Each call resolves both providers again and returns a new SensorEngineIdProviderImpl.
    return newInstance(authManagerProvider.get(), appInfoProvider.get());
  }

  public static SensorEngineIdProviderImpl_Factory create(
      a_2<AuthenticationManager> authManagerProvider, a_2<AppInfoManager> appInfoProvider) {
    return new SensorEngineIdProviderImpl_Factory(authManagerProvider, appInfoProvider);
  }

  public static SensorEngineIdProviderImpl newInstance(AuthenticationManager authManager,
      AppInfoManager appInfo) {
    return new SensorEngineIdProviderImpl(authManager, appInfo);
  }
}

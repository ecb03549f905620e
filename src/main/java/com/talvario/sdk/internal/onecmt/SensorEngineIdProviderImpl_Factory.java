/*
 * Creates SensorEngineIdProviderImpl objects for dependency injection from an
 * AuthenticationManager and an AppInfoManager. The providers are stored at construction and
 * resolved, in that order, only when get runs. newInstance then calls the constructor, so each get
 * returns a new instance.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineIdProviderImpl_Factory implements Factory<SensorEngineIdProviderImpl> {
  private final Provider<AuthenticationManager> authManagerProvider;

  private final Provider<AppInfoManager> appInfoProvider;

  public SensorEngineIdProviderImpl_Factory(Provider<AuthenticationManager> authManagerProvider,
      Provider<AppInfoManager> appInfoProvider) {
    this.authManagerProvider = authManagerProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public SensorEngineIdProviderImpl get() {
    return newInstance(authManagerProvider.get(), appInfoProvider.get());
  }

  /**
   * A new factory is allocated on each call, so callers that need one shared factory must keep the
   * result.
   */
  public static SensorEngineIdProviderImpl_Factory create(
      Provider<AuthenticationManager> authManagerProvider, Provider<AppInfoManager> appInfoProvider) {
    return new SensorEngineIdProviderImpl_Factory(authManagerProvider, appInfoProvider);
  }

  public static SensorEngineIdProviderImpl newInstance(AuthenticationManager authManager,
      AppInfoManager appInfo) {
    return new SensorEngineIdProviderImpl(authManager, appInfo);
  }
}

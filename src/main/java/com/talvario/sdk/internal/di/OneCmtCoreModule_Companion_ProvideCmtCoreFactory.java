/*
 * Supplies the CmtCore that OneCmtCoreModule builds from the app Context, the ServiceConfiguration
 * and the Configuration. The constructor stores the three providers. get() resolves all three at
 * call time, in the order context, service configuration, configuration, and hands them to the
 * static provideCmtCore. The AppInfoManager, AuthenticationManager, CoreTmInternalApi and
 * OkHttpClient factories in this package each take a CmtCore provider as input.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;
import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.ServiceConfiguration;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for OneCmtCoreModule.provideCmtCore.
 */
public final class OneCmtCoreModule_Companion_ProvideCmtCoreFactory implements Factory<CmtCore> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceConfiguration> serviceConfigurationProvider;

  private final Provider<Configuration> configurationProvider;

  public OneCmtCoreModule_Companion_ProvideCmtCoreFactory(Provider<Context> contextProvider, Provider<ServiceConfiguration> serviceConfigurationProvider, Provider<Configuration> configurationProvider) {
    this.contextProvider = contextProvider;
    this.serviceConfigurationProvider = serviceConfigurationProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public CmtCore get() {
    // The providers are resolved here rather than in the constructor, so none of the three inputs
    // is built until a CmtCore is first asked for.
    return provideCmtCore(contextProvider.get(), serviceConfigurationProvider.get(), configurationProvider.get());
  }

  public static OneCmtCoreModule_Companion_ProvideCmtCoreFactory create(Provider<Context> contextProvider, Provider<ServiceConfiguration> serviceConfigurationProvider, Provider<Configuration> configurationProvider) {
    return new OneCmtCoreModule_Companion_ProvideCmtCoreFactory(contextProvider, serviceConfigurationProvider, configurationProvider);
  }

  public static CmtCore provideCmtCore(Context context, ServiceConfiguration serviceConfiguration, Configuration configuration) {
    return Preconditions.checkNotNullFromProvides(OneCmtCoreModule.Companion.provideCmtCore(context, serviceConfiguration, configuration));
  }
}

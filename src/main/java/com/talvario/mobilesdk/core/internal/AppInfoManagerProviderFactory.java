/*
 * Yields the AppInfoManager the rest of the graph receives. get() takes a base manager and an
 * ApiLoggerFactory and passes both to ApiLoggingDecorators, returning the decorated manager it
 * builds.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class AppInfoManagerProviderFactory implements Factory {
  private final Provider managerProvider;

  private final Provider interceptorProvider;

  public AppInfoManagerProviderFactory(Provider managerProvider,
      Provider interceptorProvider) {
    this.managerProvider = managerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public AppInfoManager get() {
    return provideAppInfoManager((AppInfoManager) managerProvider.get(), (ApiLoggerFactory) interceptorProvider.get());
  }

  /**
   * Callable without a factory instance. A null from the decorator becomes a NullPointerException
   * through checkNotNullFromProvides.
   */
  public static AppInfoManager provideAppInfoManager(AppInfoManager manager,
      ApiLoggerFactory tracking) {
    return (AppInfoManager) Preconditions.checkNotNullFromProvides(ApiLoggingDecorators.INSTANCE.decorateAppInfoManager(manager, tracking));
  }
}

package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;

/**
 * Decorates an existing AppInfoManager instead of building one.
 */
public final class AppInfoManagerProviderFactory implements ya.c_2 {
  private final nb.a_2 managerProvider;

  private final nb.a_2 interceptorProvider;

  public AppInfoManagerProviderFactory(nb.a_2 managerProvider,
      nb.a_2 interceptorProvider) {
    this.managerProvider = managerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public AppInfoManager get() {
    return provideAppInfoManager((AppInfoManager) managerProvider.get(), (ApiLoggerFactory) interceptorProvider.get());
  }

  /**
   * The result is the decorated manager from AppInfoModule; callers get that, not the manager
   * passed in.
   */
  public static AppInfoManager provideAppInfoManager(AppInfoManager manager,
      ApiLoggerFactory tracking) {
    return (AppInfoManager) ya.e_2.d(AppInfoModule.instance.decorateAppInfoManager(manager, tracking));
  }
}

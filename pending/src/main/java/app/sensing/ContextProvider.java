package app.sensing;

import android.content.Context;

import c7.c_2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ActivityTransitionManager on every get(). locationFetcherProvider supplies the
 * PermissionChecker, and permissionCheckerProvider supplies the c_2 used as the transition client.
 * All are resolved in constructor order.
 */
public final class ContextProvider implements Factory<ActivityTransitionManager> {
  public final Provider<Context> contextProvider;

  public final Provider<BuildMaster> gatewayProvider;

  public final Provider<PermissionChecker> locationFetcherProvider;

  public final Provider<c_2> permissionCheckerProvider;

  public ContextProvider(Factory<Context> contextProvider,
      Provider<BuildMaster> gatewayProvider,
      Provider<PermissionChecker> locationFetcherProvider,
      Provider<c_2> permissionCheckerProvider) {
    this.contextProvider = contextProvider;
    this.gatewayProvider = gatewayProvider;
    this.locationFetcherProvider = locationFetcherProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  @Override
  public ActivityTransitionManager get() {
    Context context = contextProvider.get();
    BuildMaster gateway = gatewayProvider.get();
    PermissionChecker locationFetcher = locationFetcherProvider.get();
    c_2 transitionClient = permissionCheckerProvider.get();
    return new ActivityTransitionManager(context, gateway, locationFetcher, transitionClient);
  }
}

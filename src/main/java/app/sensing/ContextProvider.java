/*
 * Dagger factory that resolves a Context, a BuildMaster, a PermissionChecker and an
 * ActivityRecognitionClient and passes all four to a new ActivityTransitionManager.
 */
package app.sensing;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ActivityTransitionManager on every get(). locationFetcherProvider supplies the
 * PermissionChecker, and permissionCheckerProvider supplies the ActivityRecognitionClient used as the transition client.
 * All are resolved in constructor order.
 */
public final class ContextProvider implements Factory<ActivityTransitionManager> {
  public final Provider<Context> contextProvider;

  public final Provider<BuildMaster> gatewayProvider;

  public final Provider<PermissionChecker> locationFetcherProvider;

  public final Provider<ActivityRecognitionClient> permissionCheckerProvider;

  /**
   * contextProvider is typed as Factory; Dagger's Factory extends Provider, so it fits the
   * Provider field unchanged.
   */
  public ContextProvider(Factory<Context> contextProvider,
      Provider<BuildMaster> gatewayProvider,
      Provider<PermissionChecker> locationFetcherProvider,
      Provider<ActivityRecognitionClient> permissionCheckerProvider) {
    this.contextProvider = contextProvider;
    this.gatewayProvider = gatewayProvider;
    this.locationFetcherProvider = locationFetcherProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  @Override
  public ActivityTransitionManager get() {
    // Nothing is cached here. Whether the inputs are shared between managers depends only on how
    // each provider is bound.
    Context context = contextProvider.get();
    BuildMaster gateway = gatewayProvider.get();
    PermissionChecker locationFetcher = locationFetcherProvider.get();
    ActivityRecognitionClient transitionClient = permissionCheckerProvider.get();
    return new ActivityTransitionManager(context, gateway, locationFetcher, transitionClient);
  }
}

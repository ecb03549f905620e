/*
 * Dagger factory that builds a new WakeupActivityManager on every get() from eight inputs. They
 * are resolved in field order: context, permission watcher, activity recognition client,
 * dispatchers, SDK configuration, recording manager, an EmptyState and BuildMaster.
 */
package app.sensing;

import android.content.Context;

import app.sensing.SdkConfiguration;

import com.google.android.gms.location.ActivityRecognitionClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorEngineProvider implements Factory<WakeupActivityManager> {
  public final Provider<Context> contextProvider;

  public final Provider<PermissionWatcher> permissionWatcherProvider;

  public final Provider<ActivityRecognitionClient> transitionClientProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<SdkConfiguration> sessionManagerProvider;

  public final Provider<RecordingManager> samplingProvider;

  public final Provider<EmptyState> retryConfigurationProvider;

  public final Provider<BuildMaster> buildMasterProvider;

  /**
   * Seven providers come in for eight fields. contextProvider and sessionManagerProvider are typed
   * as Factory, which Dagger's Factory extends from Provider, so they fit the Provider fields.
   */
  public SensorEngineProvider(Factory<Context> contextProvider,
      Provider<PermissionWatcher> permissionWatcherProvider,
      Provider<ActivityRecognitionClient> transitionClientProvider,
      Provider<DispatcherProvider> dispatcherProvider, Factory<SdkConfiguration> sessionManagerProvider,
      Provider<RecordingManager> samplingProvider,
      Provider<BuildMaster> buildMasterProvider) {
    // The EmptyState source is not injected; it is fixed to the shared EmptyStateFactory instance.
    // Every built manager therefore receives whatever that factory returns.
    EmptyStateFactory retryConfigurationFactory = EmptyStateFactory.InstanceHolder.INSTANCE;
    this.contextProvider = contextProvider;
    this.permissionWatcherProvider = permissionWatcherProvider;
    this.transitionClientProvider = transitionClientProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.samplingProvider = samplingProvider;
    this.retryConfigurationProvider = retryConfigurationFactory;
    this.buildMasterProvider = buildMasterProvider;
  }

  @Override
  public WakeupActivityManager get() {
    Context context = contextProvider.get();
    PermissionWatcher permissionWatcher = permissionWatcherProvider.get();
    ActivityRecognitionClient transitionClient = transitionClientProvider.get();
    DispatcherProvider dispatchers = dispatcherProvider.get();
    SdkConfiguration sdkConfiguration = sessionManagerProvider.get();
    RecordingManager recordingManager = samplingProvider.get();
    // retryConfiguration is resolved on every call like the other inputs, so whether managers
    // share it depends on EmptyStateFactory.
    EmptyState retryConfiguration = retryConfigurationProvider.get();
    BuildMaster buildMaster = buildMasterProvider.get();
    return new WakeupActivityManager(context, permissionWatcher, transitionClient, dispatchers, sdkConfiguration, recordingManager, retryConfiguration, buildMaster);
  }
}

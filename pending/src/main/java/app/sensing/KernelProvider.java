package app.sensing;

import app.managers.CrashManager;
import app.managers.FilterEngineManager;
import app.managers.HardBrakeDetector2;
import app.managers.ManualStateManager;
import app.managers.PermissionsManager;
import app.managers.RecordingManager;
import app.managers.SdkConfiguration;
import app.managers.SensorPlayback;
import app.managers.SensorRecorder;
import app.managers.TickFileUploadManager;

/**
 * Wires forty-one providers into one SensorEngineController. Nothing is resolved at construction,
 * because every provider is called only inside get().
 */
public final class KernelProvider implements ya.c_2 {

    public final nb.a_2 permissionsManagerProvider;
    public final nb.a_2 shutdownProvider;
    public final nb.a_2 debugReporterProvider;
    public final nb.a_2 heartbeatProvider;
    public final nb.a_2 configApplierProvider;
    public final nb.a_2 recorderRunnerProvider;
    public final nb.a_2 stateInserterProvider;
    public final nb.a_2 drivingStateProvider;
    public final nb.a_2 collectorSetReporterProvider;
    public final nb.a_2 foregroundServiceProvider;
    public final nb.a_2 wakeupActivityProvider;
    public final nb.a_2 geofencePlanterProvider;
    public final nb.a_2 sensorPlaybackProvider;
    public final nb.a_2 hardBrakeProvider;
    public final nb.a_2 uploaderProvider;
    public final nb.a_2 filterEngineManagerProvider;
    public final nb.a_2 scopeProvider;
    public final nb.a_2 playbackRunnerProvider;
    public final nb.a_2 sensorRecorderProvider;
    public final nb.a_2 manualStateProvider;
    public final nb.a_2 recordingManagerProvider;
    public final nb.a_2 collectOnlyDataProvider;
    public final nb.a_2 tickPurgeProvider;
    public final nb.a_2 tickUploadProvider;
    public final nb.a_2 configuratorProvider;
    public final nb.a_2 flowConfigApplierProvider;
    public final nb.a_2 tickFileUploadProvider;
    public final nb.a_2 sdkConfigProvider;
    public final nb.a_2 metricCollectionProvider;
    public final nb.a_2 recordingStateManagerProvider;
    public final nb.a_2 crashManagerProvider;
    public final nb.a_2 wakeupBluetoothProvider;
    public final nb.a_2 heartbeatUploadProvider;
    public final nb.a_2 pipelineProvider;
    public final nb.a_2 logoutResetProvider;
    public final nb.a_2 dailyHeartbeatProvider;
    public final nb.a_2 modelDownloadProvider;
    public final nb.a_2 dataStoreProvider;
    public final nb.a_2 filterEngineEnablerProvider;
    public final nb.a_2 wakeLockProvider;
    public final nb.a_2 configProvider;

    /**
     * The parameter order differs from both the field order and the order used in get(). Two
     * same-typed nb.a_2 arguments swapped at a call site still compile and fail only later, at a
     * cast in get(). Only the four factory-typed parameters and the ya.c_2 one reject a plain
     * nb.a_2 at compile time.
     */
    public KernelProvider(nb.a_2 configProvider, nb.a_2 filterEngineEnablerProvider, nb.a_2 recordingStateManagerProvider, ForegroundServiceControllerFactory foregroundServiceProvider, nb.a_2 geofencePlanterProvider, WakeupActivityManagerFactory wakeupActivityProvider, WakeupBluetoothFactory wakeupBluetoothProvider, nb.a_2 crashManagerProvider, nb.a_2 permissionsManagerProvider, nb.a_2 recordingManagerProvider, nb.a_2 sensorPlaybackProvider, nb.a_2 sensorRecorderProvider, FilterEngineManagerFactory filterEngineManagerProvider, nb.a_2 tickFileUploadProvider, nb.a_2 hardBrakeProvider, nb.a_2 manualStateProvider, nb.a_2 dailyHeartbeatProvider, nb.a_2 shutdownProvider, nb.a_2 uploaderProvider, nb.a_2 heartbeatUploadProvider, nb.a_2 tickUploadProvider, nb.a_2 wakeLockProvider, nb.a_2 collectOnlyDataProvider, nb.a_2 recorderRunnerProvider, nb.a_2 playbackRunnerProvider, nb.a_2 pipelineProvider, nb.a_2 stateInserterProvider, nb.a_2 heartbeatProvider, nb.a_2 drivingStateProvider, nb.a_2 scopeProvider, nb.a_2 logoutResetProvider, nb.a_2 tickPurgeProvider, ya.c_2 sdkConfigProvider, nb.a_2 configuratorProvider, nb.a_2 configApplierProvider, nb.a_2 flowConfigApplierProvider, nb.a_2 collectorSetReporterProvider, nb.a_2 modelDownloadProvider, nb.a_2 debugReporterProvider, nb.a_2 metricCollectionProvider, nb.a_2 dataStoreProvider) {
        this.configProvider = configProvider;
        this.filterEngineEnablerProvider = filterEngineEnablerProvider;
        this.recordingStateManagerProvider = recordingStateManagerProvider;
        this.foregroundServiceProvider = foregroundServiceProvider;
        this.geofencePlanterProvider = geofencePlanterProvider;
        this.wakeupActivityProvider = wakeupActivityProvider;
        this.wakeupBluetoothProvider = wakeupBluetoothProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.permissionsManagerProvider = permissionsManagerProvider;
        this.recordingManagerProvider = recordingManagerProvider;
        this.sensorPlaybackProvider = sensorPlaybackProvider;
        this.sensorRecorderProvider = sensorRecorderProvider;
        this.filterEngineManagerProvider = filterEngineManagerProvider;
        this.tickFileUploadProvider = tickFileUploadProvider;
        this.hardBrakeProvider = hardBrakeProvider;
        this.manualStateProvider = manualStateProvider;
        this.dailyHeartbeatProvider = dailyHeartbeatProvider;
        this.shutdownProvider = shutdownProvider;
        this.uploaderProvider = uploaderProvider;
        this.heartbeatUploadProvider = heartbeatUploadProvider;
        this.tickUploadProvider = tickUploadProvider;
        this.wakeLockProvider = wakeLockProvider;
        this.collectOnlyDataProvider = collectOnlyDataProvider;
        this.recorderRunnerProvider = recorderRunnerProvider;
        this.playbackRunnerProvider = playbackRunnerProvider;
        this.pipelineProvider = pipelineProvider;
        this.stateInserterProvider = stateInserterProvider;
        this.heartbeatProvider = heartbeatProvider;
        this.drivingStateProvider = drivingStateProvider;
        this.scopeProvider = scopeProvider;
        this.logoutResetProvider = logoutResetProvider;
        this.tickPurgeProvider = tickPurgeProvider;
        this.sdkConfigProvider = sdkConfigProvider;
        this.configuratorProvider = configuratorProvider;
        this.configApplierProvider = configApplierProvider;
        this.flowConfigApplierProvider = flowConfigApplierProvider;
        this.collectorSetReporterProvider = collectorSetReporterProvider;
        this.modelDownloadProvider = modelDownloadProvider;
        this.debugReporterProvider = debugReporterProvider;
        this.metricCollectionProvider = metricCollectionProvider;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public final Object get() {
        // The cast, not the field name, fixes what each provider must yield. For example,
        // configProvider must yield a ResultListener, uploaderProvider a LifecycleController and
        // tickPurgeProvider a RecorderControl2. Providers are resolved strictly in this order. If
        // one throws, whether from its own get() or a ClassCastException, the later ones are never
        // called and no controller is built.
        ResultListener resultListener2 = (ResultListener) this.configProvider.get();
        FilterEngineEnabler filterEngineEnabler = (FilterEngineEnabler) this.filterEngineEnablerProvider.get();
        SettingsSource settingsSource = (SettingsSource) this.recordingStateManagerProvider.get();
        ForegroundServiceController foregroundServiceController = (ForegroundServiceController) this.foregroundServiceProvider.get();
        WakeupGeofencePlanter geofencePlanter = (WakeupGeofencePlanter) this.geofencePlanterProvider.get();
        WakeupActivityManager activityManager = (WakeupActivityManager) this.wakeupActivityProvider.get();
        Suspendable suspendable = (Suspendable) this.wakeupBluetoothProvider.get();
        CrashManager crashManager = (CrashManager) this.crashManagerProvider.get();
        PermissionsManager permissionsManager = (PermissionsManager) this.permissionsManagerProvider.get();
        RecordingManager recordingManager = (RecordingManager) this.recordingManagerProvider.get();
        SensorPlayback sensorPlayback = (SensorPlayback) this.sensorPlaybackProvider.get();
        SensorRecorder sensorRecorder = (SensorRecorder) this.sensorRecorderProvider.get();
        FilterEngineManager filterEngineManager = (FilterEngineManager) this.filterEngineManagerProvider.get();
        TickFileUploadManager tickFileUploadManager = (TickFileUploadManager) this.tickFileUploadProvider.get();
        HardBrakeDetector2 hardBrakeDetector2 = (HardBrakeDetector2) this.hardBrakeProvider.get();
        ManualStateManager manualStateManager = (ManualStateManager) this.manualStateProvider.get();
        DailyHeartbeatSource dailyHeartbeatSource = (DailyHeartbeatSource) this.dailyHeartbeatProvider.get();
        SuspendSource suspendSource = (SuspendSource) this.shutdownProvider.get();

        // These three come from providers whose names mention uploads and heartbeats, yet the
        // casts require LifecycleController, ClockSource and SuspendDataSource.
        LifecycleController lifecycleController = (LifecycleController) this.uploaderProvider.get();
        ClockSource clockSource = (ClockSource) this.heartbeatUploadProvider.get();
        SuspendDataSource suspendDataSource = (SuspendDataSource) this.tickUploadProvider.get();

        WakeLockHandle wakeLockHandle = (WakeLockHandle) this.wakeLockProvider.get();
        CollectOnlyDataHandler collectOnlyDataHandler = (CollectOnlyDataHandler) this.collectOnlyDataProvider.get();

        SensorRecorderRunner sensorRecorderRunner = (SensorRecorderRunner) this.recorderRunnerProvider.get();
        SuspendAction suspendAction = (SuspendAction) this.playbackRunnerProvider.get();
        SampleProcessor sampleProcessor = (SampleProcessor) this.pipelineProvider.get();
        SuspendAction2 suspendAction2 = (SuspendAction2) this.stateInserterProvider.get();
        HeartbeatCoordinator heartbeatCoordinator = (HeartbeatCoordinator) this.heartbeatProvider.get();
        SuspendableAction suspendableAction = (SuspendableAction) this.drivingStateProvider.get();
        // The coroutine scope is taken from its provider like any other dependency. This method
        // neither creates nor cancels it.
        kotlinx.coroutines.j0_2 scope = (kotlinx.coroutines.j0_2) this.scopeProvider.get();
        LogoutDataReset2 logoutDataReset2 = (LogoutDataReset2) this.logoutResetProvider.get();
        RecorderControl2 recorderControl2 = (RecorderControl2) this.tickPurgeProvider.get();
        // Read through the nb.a_2 field, although the constructor accepted this provider as
        // ya.c_2.
        SdkConfiguration sdkConfiguration = (SdkConfiguration) this.sdkConfigProvider.get();
        GeofenceQueryFactory geofenceQueryFactory = (GeofenceQueryFactory) this.configuratorProvider.get();
        SuspendingAction suspendingAction = (SuspendingAction) this.configApplierProvider.get();
        DataLoader dataLoader = (DataLoader) this.flowConfigApplierProvider.get();
        CollectorSetReporter collectorSetReporter = (CollectorSetReporter) this.collectorSetReporterProvider.get();
        SuspendOperation suspendOperation = (SuspendOperation) this.modelDownloadProvider.get();
        Suspendable2 suspendable2 = (Suspendable2) this.debugReporterProvider.get();
        SuspendingRunner suspendingRunner = (SuspendingRunner) this.metricCollectionProvider.get();
        DataStore dataStore = (DataStore) this.dataStoreProvider.get();


        // Arguments are positional and must follow SensorEngineController's constructor order.
        // Keep the locals above in the same sequence when adding or removing a dependency, since
        // neighbouring types are easy to transpose. A new controller is built on every call.
        return new SensorEngineController(resultListener2, filterEngineEnabler, settingsSource, foregroundServiceController, geofencePlanter, activityManager, suspendable, crashManager, permissionsManager, recordingManager, sensorPlayback, sensorRecorder, filterEngineManager, tickFileUploadManager, hardBrakeDetector2, manualStateManager, dailyHeartbeatSource, suspendSource, lifecycleController, clockSource, suspendDataSource, wakeLockHandle, collectOnlyDataHandler, sensorRecorderRunner, suspendAction, sampleProcessor, suspendAction2, heartbeatCoordinator, suspendableAction, scope, logoutDataReset2, recorderControl2, sdkConfiguration, geofenceQueryFactory, suspendingAction, dataLoader, collectorSetReporter, suspendOperation, suspendable2, suspendingRunner, dataStore);
    }
}

/*
 * Assembles a SensorEngineController from forty-one dependencies held as javax.inject providers.
 * The constructor only records each provider in a final field. get() later calls every provider
 * once, in a fixed sequence, casts each result to the exact type the controller's constructor
 * expects, and passes them all in a single positional call. The class holds no other state, so
 * whether two controllers share a dependency depends on the providers it was given. Callers must
 * cast the returned Object themselves, because the raw Factory interface gives get() an Object
 * result.
 */
package app.sensing;

import app.sensing.CrashManager;
import app.sensing.FilterEngineManager;
import app.sensing.HardBrakeDetector2;
import app.sensing.ManualStateManager;
import app.sensing.PermissionsManager;
import app.sensing.RecordingManager;
import app.sensing.SdkConfiguration;
import app.sensing.SensorPlayback;
import app.sensing.SensorRecorder;
import app.sensing.TickFileUploadManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Wires forty-one providers into one SensorEngineController. Nothing is resolved at construction,
 * because every provider is called only inside get().
 */
public final class KernelProvider implements Factory {

    /**
     * Field declaration order matches neither the constructor nor get() and carries no meaning.
     * Each field is read exactly once per get() call, so when editing, what matters is which field
     * feeds which cast.
     */
    public final Provider permissionsManagerProvider;
    public final Provider shutdownProvider;
    public final Provider debugReporterProvider;
    public final Provider heartbeatProvider;
    public final Provider configApplierProvider;
    public final Provider recorderRunnerProvider;
    public final Provider stateInserterProvider;
    public final Provider drivingStateProvider;
    public final Provider collectorSetReporterProvider;
    public final Provider foregroundServiceProvider;
    public final Provider wakeupActivityProvider;
    public final Provider geofencePlanterProvider;
    public final Provider sensorPlaybackProvider;
    public final Provider hardBrakeProvider;
    public final Provider uploaderProvider;
    public final Provider filterEngineManagerProvider;
    public final Provider scopeProvider;
    public final Provider playbackRunnerProvider;
    public final Provider sensorRecorderProvider;
    public final Provider manualStateProvider;
    public final Provider recordingManagerProvider;
    public final Provider collectOnlyDataProvider;
    public final Provider tickPurgeProvider;
    public final Provider tickUploadProvider;
    public final Provider configuratorProvider;
    public final Provider flowConfigApplierProvider;
    public final Provider tickFileUploadProvider;
    /**
     * Stored as a plain Provider even though the constructor demands a dagger Factory. Factory
     * extends Provider, so the assignment only widens the type, and afterwards only Provider.get()
     * is used on it.
     */
    public final Provider sdkConfigProvider;
    public final Provider metricCollectionProvider;
    public final Provider recordingStateManagerProvider;
    public final Provider crashManagerProvider;
    public final Provider wakeupBluetoothProvider;
    public final Provider heartbeatUploadProvider;
    public final Provider pipelineProvider;
    public final Provider logoutResetProvider;
    public final Provider dailyHeartbeatProvider;
    public final Provider modelDownloadProvider;
    public final Provider dataStoreProvider;
    public final Provider filterEngineEnablerProvider;
    public final Provider wakeLockProvider;
    public final Provider configProvider;

    /**
     * The parameter order differs from both the field order and the order used in get(). Two
     * same-typed Provider arguments swapped at a call site still compile and fail only later, at a
     * cast in get(). Only the four factory-typed parameters and the Factory one reject a plain
     * Provider at compile time.
     */
    public KernelProvider(Provider configProvider, Provider filterEngineEnablerProvider, Provider recordingStateManagerProvider, ForegroundServiceControllerFactory foregroundServiceProvider, Provider geofencePlanterProvider, WakeupActivityManagerFactory wakeupActivityProvider, WakeupBluetoothFactory wakeupBluetoothProvider, Provider crashManagerProvider, Provider permissionsManagerProvider, Provider recordingManagerProvider, Provider sensorPlaybackProvider, Provider sensorRecorderProvider, FilterEngineManagerFactory filterEngineManagerProvider, Provider tickFileUploadProvider, Provider hardBrakeProvider, Provider manualStateProvider, Provider dailyHeartbeatProvider, Provider shutdownProvider, Provider uploaderProvider, Provider heartbeatUploadProvider, Provider tickUploadProvider, Provider wakeLockProvider, Provider collectOnlyDataProvider, Provider recorderRunnerProvider, Provider playbackRunnerProvider, Provider pipelineProvider, Provider stateInserterProvider, Provider heartbeatProvider, Provider drivingStateProvider, Provider scopeProvider, Provider logoutResetProvider, Provider tickPurgeProvider, Factory sdkConfigProvider, Provider configuratorProvider, Provider configApplierProvider, Provider flowConfigApplierProvider, Provider collectorSetReporterProvider, Provider modelDownloadProvider, Provider debugReporterProvider, Provider metricCollectionProvider, Provider dataStoreProvider) {
        // These assignments only store references. No provider is called or null-checked here, so
        // a null argument shows up as a NullPointerException only when get() reaches that field,
        // after every earlier provider in get() has already run.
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

    /**
     * Every call resolves all providers afresh, so repeated calls repeat any work or side effects
     * those providers perform. Nothing is cached between calls.
     */
    @Override
    public final Object get() {
        // The cast, not the field name, fixes what each provider must yield. For example,
        // configProvider must yield a ResultListener, uploaderProvider a LifecycleController and
        // tickPurgeProvider a RecorderControl2. Providers are resolved strictly in this order. If
        // one throws, whether from its own get() or a ClassCastException, the later ones are never
        // called and no controller is built.
        ResultListener resultListener2 = (ResultListener) this.configProvider.get();
        FilterEngineEnabler filterEngineEnabler = (FilterEngineEnabler) this.filterEngineEnablerProvider.get();
        // The cast requires a SettingsSource from recordingStateManagerProvider, whatever its name
        // suggests.
        SettingsSource settingsSource = (SettingsSource) this.recordingStateManagerProvider.get();
        // This provider and the other factory-typed ones, wakeupActivityProvider,
        // wakeupBluetoothProvider and filterEngineManagerProvider, are used only through
        // Provider.get(). Their results must still pass the casts to ForegroundServiceController,
        // WakeupActivityManager, Suspendable and FilterEngineManager.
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
        // shutdownProvider feeds a SuspendSource, a different type from the SuspendDataSource
        // taken from tickUploadProvider just below. Keep the two apart when reordering.
        SuspendSource suspendSource = (SuspendSource) this.shutdownProvider.get();

        // These three come from providers whose names mention uploads and heartbeats, yet the
        // casts require LifecycleController, ClockSource and SuspendDataSource.
        LifecycleController lifecycleController = (LifecycleController) this.uploaderProvider.get();
        ClockSource clockSource = (ClockSource) this.heartbeatUploadProvider.get();
        SuspendDataSource suspendDataSource = (SuspendDataSource) this.tickUploadProvider.get();

        // The WakeLockHandle is only passed on. This method never acquires or releases it.
        WakeLockHandle wakeLockHandle = (WakeLockHandle) this.wakeLockProvider.get();
        CollectOnlyDataHandler collectOnlyDataHandler = (CollectOnlyDataHandler) this.collectOnlyDataProvider.get();

        // recorderRunnerProvider yields a SensorRecorderRunner, while sensorRecorderProvider above
        // yields a SensorRecorder. The two reach the controller as separate arguments.
        SensorRecorderRunner sensorRecorderRunner = (SensorRecorderRunner) this.recorderRunnerProvider.get();
        // Near-identical type names come in pairs here and below: SuspendAction from
        // playbackRunnerProvider and SuspendAction2 from stateInserterProvider, and later
        // Suspendable2 from debugReporterProvider beside the earlier Suspendable. The compiler
        // catches a swap in the final constructor call only if the paired types are not assignable
        // to each other.
        SuspendAction suspendAction = (SuspendAction) this.playbackRunnerProvider.get();
        // pipelineProvider must yield a SampleProcessor.
        SampleProcessor sampleProcessor = (SampleProcessor) this.pipelineProvider.get();
        SuspendAction2 suspendAction2 = (SuspendAction2) this.stateInserterProvider.get();
        HeartbeatCoordinator heartbeatCoordinator = (HeartbeatCoordinator) this.heartbeatProvider.get();
        // drivingStateProvider must yield a SuspendableAction.
        SuspendableAction suspendableAction = (SuspendableAction) this.drivingStateProvider.get();
        // The coroutine scope is taken from its provider like any other dependency. This method
        // neither creates nor cancels it.
        CoroutineScope scope = (CoroutineScope) this.scopeProvider.get();
        // logoutResetProvider must yield a LogoutDataReset2. Like every other dependency here, it
        // is only passed on and never invoked by this method.
        LogoutDataReset2 logoutDataReset2 = (LogoutDataReset2) this.logoutResetProvider.get();
        RecorderControl2 recorderControl2 = (RecorderControl2) this.tickPurgeProvider.get();
        // Read through the Provider field, although the constructor accepted this provider as
        // Factory.
        SdkConfiguration sdkConfiguration = (SdkConfiguration) this.sdkConfigProvider.get();
        // From here, provider names and required types diverge again: configuratorProvider must
        // yield a GeofenceQueryFactory, configApplierProvider a SuspendingAction and
        // flowConfigApplierProvider a DataLoader.
        GeofenceQueryFactory geofenceQueryFactory = (GeofenceQueryFactory) this.configuratorProvider.get();
        SuspendingAction suspendingAction = (SuspendingAction) this.configApplierProvider.get();
        DataLoader dataLoader = (DataLoader) this.flowConfigApplierProvider.get();
        CollectorSetReporter collectorSetReporter = (CollectorSetReporter) this.collectorSetReporterProvider.get();
        // modelDownloadProvider, debugReporterProvider and metricCollectionProvider must yield a
        // SuspendOperation, a Suspendable2 and a SuspendingRunner respectively.
        SuspendOperation suspendOperation = (SuspendOperation) this.modelDownloadProvider.get();
        Suspendable2 suspendable2 = (Suspendable2) this.debugReporterProvider.get();
        SuspendingRunner suspendingRunner = (SuspendingRunner) this.metricCollectionProvider.get();
        // dataStoreProvider is resolved last. If it fails, all forty earlier providers have
        // already been called, and any side effects they had remain even though no controller is
        // returned.
        DataStore dataStore = (DataStore) this.dataStoreProvider.get();


        // Arguments are positional and must follow SensorEngineController's constructor order.
        // Keep the locals above in the same sequence when adding or removing a dependency, since
        // neighbouring types are easy to transpose. A new controller is built on every call.
        return new SensorEngineController(resultListener2, filterEngineEnabler, settingsSource, foregroundServiceController, geofencePlanter, activityManager, suspendable, crashManager, permissionsManager, recordingManager, sensorPlayback, sensorRecorder, filterEngineManager, tickFileUploadManager, hardBrakeDetector2, manualStateManager, dailyHeartbeatSource, suspendSource, lifecycleController, clockSource, suspendDataSource, wakeLockHandle, collectOnlyDataHandler, sensorRecorderRunner, suspendAction, sampleProcessor, suspendAction2, heartbeatCoordinator, suspendableAction, scope, logoutDataReset2, recorderControl2, sdkConfiguration, geofenceQueryFactory, suspendingAction, dataLoader, collectorSetReporter, suspendOperation, suspendable2, suspendingRunner, dataStore);
    }
}

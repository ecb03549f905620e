/*
 * Single access point returning ten engine components, each from its own argument-free getter.
 */
package app.sensing;

public interface ServiceLocator {
    BluetoothWrapper getRecordingRequest();

    GeofenceMonitor getGeofenceMonitor();

    FlowByIdSource getRecorder();

    ObservableStateSource getStorage();

    LocationManagerWrapper getLogger();

    ActivityFlowSource3 getSettings();

    LocationDao getSession();

    FlowSource4 getNetwork();

    SampleSource getScheduler();

    ObservedLatestSource getConfigStore();
}

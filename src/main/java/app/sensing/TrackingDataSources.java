package app.sensing;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The running engine: switched on and off with setActive, with collectOnce running its
 * background tasks for the engine's lifetime, and the managers it hands to the host SDK.
 */
public interface TrackingDataSources {
    Object setActive(boolean active, Continuation<? super Unit> continuation);

    Object collectOnce(Continuation<? super Unit> continuation);

    CrashManager getLocationDataSource();

    PermissionsManager getActivityDataSource();

    RecordingManager getPhoneDataSource();

    SensorRecorder getBluetoothDataSource();

    HardBrakeDetector2 getWifiDataSource();

    FilterEngineManager getAudioDataSource();

    TickFileUploadManager getNetworkDataSource();

    ManualStateManager getBatteryDataSource();

    SensorPlayback getTimeDataSource();
}

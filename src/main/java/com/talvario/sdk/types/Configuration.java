package com.talvario.sdk.types;

import java.util.List;
import java.util.Map;

/**
 * The SDK's configuration: what the host app set at start-up and later, and what the server's
 * configuration switched on or off.
 */
public interface Configuration {

    String getDeviceID();

    String getApiKey();

    String getEndpoint();

    String getSdkVersion();

    String getAppVersion();

    /**
     * The app version in release builds, "dev" otherwise.
     */
    String getProdVersionOrDev();

    boolean isReleaseMode();

    DriveDetectorType getActiveDriveDetector();

    void setActiveDriveDetector(DriveDetectorType driveDetectorType);

    /**
     * Lets the host app stop (or allow again) drive detection, with the reason for the log.
     */
    void setDriveDetectionAllowedByClient(boolean allowed, String reason);

    boolean isDriveDetectionAllowedByClient();

    boolean isDriveDetectionAllowedByServer();

    void enableVerboseLogcat(boolean enable);

    boolean isFleetUser();

    boolean isCustomDriveIdEnabled();

    boolean isSvrEnabled();

    boolean isUploadOnWifiOnly();

    boolean isNoLoEnabled();

    boolean isRecordBicycleTrips();

    boolean isUserPreferenceServiceForeground();

    boolean doesServiceRunInBackground();

    List<Short> getTagCompanyIds();

    /**
     * @return the tag service UUID to scan for instead of the company ones, or null
     */
    byte[] getOverrideTagUuid();

    TagEncryptionMode getTagEncryptionMode();

    /**
     * Stores the settings the server sent in get_config.
     */
    void setServerConfiguration(Map<String, String> serverConfiguration);
}

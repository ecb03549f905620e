package com.talvario.sdk;

import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.types.DriveStartStopMethod;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The newest drive in the drive database that never got an end: the SDK stopped while it was
 * recording.
 */
class InterruptedDrive {
    private static final Pattern VALID_DRIVE_ID = Pattern.compile("[A-Za-z0-9_-]{1,64}");

    final String driveId;
    final long lastUpdateTime;
    final DriveStartStopMethod startMethod;
    final boolean hasStartPosition;
    final Location endPosition;
    final float tripDistanceMeters;
    final String tagMacAddress;

    InterruptedDrive(String driveId, long lastUpdateTime, DriveStartStopMethod startMethod, boolean hasStartPosition,
                     Location endPosition, float tripDistanceMeters, String tagMacAddress) {
        this.driveId = driveId;
        this.lastUpdateTime = lastUpdateTime;
        this.startMethod = startMethod;
        this.hasStartPosition = hasStartPosition;
        this.endPosition = endPosition;
        this.tripDistanceMeters = tripDistanceMeters;
        this.tagMacAddress = tagMacAddress;
    }

    String getDriveId() {
        return driveId;
    }

    /**
     * A drive id is 1 to 64 letters, digits, '-' or '_' (a UUID is one).
     */
    static boolean isValidDriveId(String driveId) {
        return driveId != null && VALID_DRIVE_ID.matcher(driveId).matches();
    }

    /**
     * @return whether the drive was last updated less than maxMinutes ago, so it may still resume
     */
    boolean isRestartable(int maxMinutes) {
        return Clock.now() - lastUpdateTime < TimeUnit.MINUTES.toMillis(maxMinutes);
    }

    @Override
    public String toString() {
        return "InterruptedDrive{driveId=" + driveId + ", lastUpdateTime=" + lastUpdateTime + ", method=" + startMethod
                + ", hasStart=" + hasStartPosition + ", end=" + endPosition + ", distance=" + tripDistanceMeters
                + ", tag=" + tagMacAddress + "}";
    }
}

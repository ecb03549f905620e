package com.talvario.sdk.tuple;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.types.DriveStartStopMethod;
import com.talvario.sdk.types.RecordingLevel;

import java.util.TimeZone;

/**
 * A trip start (HIGH) or stop (LOW), how it came about, and the drive it belongs to. It travels
 * with START_STOP_CHANGE broadcasts and is written into the trip data as "start_stop".
 */
public class StartStopTuple implements Parcelable {
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("level")
    private final RecordingLevel level;
    @SerializedName("method")
    private final DriveStartStopMethod method;
    /** A stop whose drive is not uploaded (a tag trip that turned out to be no trip). */
    @SerializedName("phantom")
    private final boolean phantom;
    /** A stop written for a drive that ended while the SDK was not running. */
    @SerializedName("interrupted")
    private final boolean interrupted;
    /** A drive started by the host app rather than detected. */
    @SerializedName("external")
    private final boolean external;
    @SerializedName("bt_scan_version")
    private final String btScanVersion;
    @SerializedName("ts")
    private final long timestamp;
    @SerializedName("time_zone")
    private final int timeZoneOffset;

    StartStopTuple(String driveId, RecordingLevel level, DriveStartStopMethod method, boolean phantom,
                   boolean interrupted, boolean external, String btScanVersion, long timestamp) {
        this.driveId = driveId;
        this.level = level;
        this.method = method;
        this.phantom = phantom;
        this.interrupted = interrupted;
        this.external = external;
        this.btScanVersion = btScanVersion;
        this.timestamp = timestamp;
        this.timeZoneOffset = TimeZone.getDefault().getOffset(timestamp) / 1000;
    }

    /**
     * A start by a tag connection; btScanVersion names the scan that found the tag, or null.
     */
    public static StartStopTuple getTagStart(String btScanVersion) {
        return new StartStopTuple(null, RecordingLevel.HIGH, DriveStartStopMethod.TAG, false, false, false, btScanVersion, System.currentTimeMillis());
    }

    /**
     * A start by the host app; driveId is its own id for the drive, or null.
     */
    public static StartStopTuple getExternalTripStart(String driveId) {
        return new StartStopTuple(driveId, RecordingLevel.HIGH, DriveStartStopMethod.MANUAL, false, false, true, null, System.currentTimeMillis());
    }

    public static StartStopTuple getStop(DriveStartStopMethod method) {
        return new StartStopTuple(null, RecordingLevel.LOW, method, false, false, false, null, System.currentTimeMillis());
    }

    public static StartStopTuple getInterruptedStop(String driveId) {
        return new StartStopTuple(driveId, RecordingLevel.LOW, DriveStartStopMethod.AUTOMATIC, false, true, false, null, System.currentTimeMillis());
    }

    public static StartStopTuple getTagStop(boolean phantom) {
        return new StartStopTuple(null, RecordingLevel.LOW, DriveStartStopMethod.TAG, phantom, false, false, null, System.currentTimeMillis());
    }

    public String getDriveId() {
        return driveId;
    }

    /**
     * The recorder names the drive a start or stop belongs to.
     */
    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public RecordingLevel getLevel() {
        return level;
    }

    public DriveStartStopMethod getMethod() {
        return method;
    }

    public boolean isPhantom() {
        return phantom;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isExternal() {
        return external;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "StartStopTuple{driveId=" + driveId + ", level=" + level + ", method=" + method + ", phantom=" + phantom
                + ", interrupted=" + interrupted + ", external=" + external + ", ts=" + timestamp + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driveId);
        dest.writeString(level.name());
        dest.writeString(method.name());
        dest.writeInt(phantom ? 1 : 0);
        dest.writeInt(interrupted ? 1 : 0);
        dest.writeInt(external ? 1 : 0);
        dest.writeString(btScanVersion);
        dest.writeLong(timestamp);
    }

    public static final Creator<StartStopTuple> CREATOR = new Creator<StartStopTuple>() {
        @Override
        public StartStopTuple createFromParcel(Parcel in) {
            String driveId = in.readString();
            RecordingLevel level = RecordingLevel.valueOf(in.readString());
            DriveStartStopMethod method = DriveStartStopMethod.valueOf(in.readString());
            boolean phantom = in.readInt() == 1;
            boolean interrupted = in.readInt() == 1;
            boolean external = in.readInt() == 1;
            String scan = in.readString();
            long ts = in.readLong();
            return new StartStopTuple(driveId, level, method, phantom, interrupted, external, scan, ts);
        }

        @Override
        public StartStopTuple[] newArray(int size) {
            return new StartStopTuple[size];
        }
    };
}

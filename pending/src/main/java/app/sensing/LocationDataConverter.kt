/*
 * Converts a SensorReading into a RecordedLocationData by packing four boolean states into one bit
 * mask and copying the numeric fields in order. The offset is copied only when the BuildMaster
 * enables it, otherwise 0f, and the last two values are always 0f.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData

class LocationDataConverter(private val buildMaster: BuildMaster) : RecordedLocationReader {
    override fun read(location: SensorReading): RecordedLocationData {
        // Bits are locked=1, online=2, valid=4, calibrated=8, so a reading that is locked and
        // valid gives 5.
        var flags = 0
        if (location.isLocked()) {
            flags = flags or 1
        }
        if (location.isOnline()) {
            flags = flags or 2
        }
        if (location.isValid()) {
            flags = flags or 4
        }
        if (location.isCalibrated()) {
            flags = flags or 8
        }
        return RecordedLocationData(
            flags,
            location.getScore(),
            location.getSpread(),
            location.getGain(),
            location.getWeight(),
            location.getRatio(),
            location.getBias(),
            location.getLabel(),
            location.getCount(),
            location.getTimestamp(),
            if (buildMaster.isOffsetEnabled()) {
                location.getOffset()
            } else {
                0f
            },
            0f,
            0f,
        )
    }
}

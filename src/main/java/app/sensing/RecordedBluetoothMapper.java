/*
 * Builds one recorded Bluetooth data object from a set of LabeledValue entries.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedBluetoothData;

import java.util.Set;

public interface RecordedBluetoothMapper {
    RecordedBluetoothData buildRecordedBluetooth(Set<LabeledValue> input);
}

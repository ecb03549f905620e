/*
 * Wraps the recorded connected Bluetooth devices as a BLUETOOTH payload. Equality and hash
 * delegate to the set, so the order of devices never matters and each device's own equals decides
 * which entries match.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

internal class RecordedBluetoothData(private val devices: Set<RecordedConnectedBluetoothDevice>) : Payload(PayloadType.BLUETOOTH) {

  override fun toString() = "RecordedBluetoothData(devices=$devices)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedBluetoothData) return false

    if (devices != other.devices) return false

    return true
  }

  override fun hashCode(): Int {
    return devices.hashCode()
  }
}

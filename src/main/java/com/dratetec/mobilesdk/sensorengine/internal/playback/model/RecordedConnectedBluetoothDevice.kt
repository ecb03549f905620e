/*
 * Holds one recorded connected Bluetooth device and serves it through LabeledValue, where getValue
 * returns the MAC address, getName the name and getPriority the Bluetooth class.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import app.sensing.LabeledValue

internal class RecordedConnectedBluetoothDevice(
  private val bluetoothClass: Int,
  private val macAddress: String,
  private val name: String,
) : LabeledValue {

  override fun getValue(): String {
    return macAddress
  }

  override fun getName(): String {
    return name
  }

  override fun getPriority(): Int {
    return bluetoothClass
  }

  /**
   * All three fields take part, so the same address under a different name or class counts as a
   * different device in a RecordedBluetoothData set; hashCode mixes the same three fields so the
   * two stay consistent.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedConnectedBluetoothDevice) return false

    if (macAddress != other.macAddress) return false
    if (name != other.name) return false
    if (bluetoothClass != other.bluetoothClass) return false

    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + bluetoothClass.hashCode()
    return result
  }

  override fun toString() = "RecordedConnectedBluetoothDevice(macAddress=$macAddress, name=$name, bluetoothClass=$bluetoothClass)"
}

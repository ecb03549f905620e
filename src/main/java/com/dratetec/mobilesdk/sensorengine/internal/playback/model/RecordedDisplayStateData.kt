/*
 * Holds a recorded display state and a nullable user-present flag as a DISPLAY payload. Through
 * OptionalSetting, readPriority returns the display state and readEnabled the flag.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import app.sensing.OptionalSetting

internal class RecordedDisplayStateData(
  private val displayState: Int,
  private val userPresent: Boolean?,
) : Payload(PayloadType.DISPLAY), OptionalSetting {

  override fun readPriority(): Int {
    return displayState
  }

  override fun readEnabled(): Boolean? {
    return userPresent
  }

  override fun toString() = "RecordedDisplayStateData(displayState=$displayState, userPresent=$userPresent)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedDisplayStateData) return false

    if (displayState != other.displayState) return false
    if (userPresent != other.userPresent) return false

    return true
  }

  override fun hashCode(): Int {
    var result = displayState.hashCode()
    // A null userPresent hashes as 0, which agrees with equals treating two nulls as equal.
    result = 31 * result + (userPresent?.hashCode() ?: 0)
    return result
  }
}

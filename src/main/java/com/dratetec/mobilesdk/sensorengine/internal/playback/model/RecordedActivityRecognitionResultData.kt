/*
 * Holds one recorded activity-recognition result, a time plus a list of probable activities, as an
 * ACTIVITY payload and returns both through the ActivityRecognitionResult getters. Equality and
 * hash use both fields, so two results match only when the times match and the activity lists hold
 * equal elements in the same order.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import common.ActivityRecognitionResult

internal class RecordedActivityRecognitionResultData(
  private val time: Long,
  private val probableActivities: List<RecordedDetectedActivityData>,
) : Payload(PayloadType.ACTIVITY), ActivityRecognitionResult {

  override fun getTime(): Long {
    return time
  }

  override fun getProbableActivities(): List<RecordedDetectedActivityData> {
    return probableActivities
  }

  override fun toString() = "RecordedActivityRecognitionResultData(time=$time, probableActivities=$probableActivities)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedActivityRecognitionResultData) return false

    if (time != other.time) return false
    if (probableActivities != other.probableActivities) return false

    return true
  }

  override fun hashCode(): Int {
    var result = time.hashCode()
    result = 31 * result + probableActivities.hashCode()
    return result
  }
}

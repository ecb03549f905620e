/*
 * Serializable record of one significant-motion report, with the Gson field names reported_time,
 * ts and tracking_state and the short description "sigmo". Equality uses all three fields, so two
 * reports match only when reported time, timestamp and tracking state all agree.
 */
package app.sensing

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

class SignificantMotionBTuple(
  @SerializedName("reported_time")
  val reportedTime: Long,
  @SerializedName("ts")
  val timestamp: Long,
  @SerializedName("tracking_state")
  val trackingState: String
) : Tuple, NamedItem {
  override fun describe(): String = "sigmo"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignificantMotionBTuple) return false
    if (reportedTime != other.reportedTime) return false
    if (trackingState != other.trackingState) return false
    return timestamp == other.timestamp
  }

  /**
   * Combines the three field hashes with the multiplier 31, using the same fields as equals.
   */
  override fun hashCode(): Int {
    var result = reportedTime.hashCode()
    result = result * 31 + trackingState.hashCode()
    return result * 31 + timestamp.hashCode()
  }

  override fun toString(): String =
    "SignificantMotionBTuple(reportedTime=$reportedTime, trackingState=$trackingState, timestamp=$timestamp)"
}

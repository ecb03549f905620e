/*
 * Holds one incident video share request: its cabin and road video URIs, working directory, TS and
 * MP4 file names, and a workflow list whose current position is workStep. The request round-trips
 * through Gson JSON via toJson and fromJson.
 */
package com.talvario.gemini.download

import com.talvario.gemini.download.workflow.WorkflowStep
import com.google.gson.Gson

data class IncidentVideoShareRequest(
  val requestId: String,
  val panicRequestDateTS: Long = System.currentTimeMillis(),
  val cabinUri: String?,
  val roadUri: String?,
  val workingDirectory: String,
  val isError: Boolean = false,
  val workStep: Int,
  val workFlow: List<WorkflowStep>,
  val cabinTSFileName: String,
  val roadTSFileName: String,
  val cabinMP4FileName: String,
  val roadMP4FileName: String,
) {

  /**
   * Throws IndexOutOfBoundsException when workStep is outside workFlow, e.g. workStep 3 with a
   * three-step list.
   */
  val currentStep: WorkflowStep
    get() = workFlow[workStep]

  fun toJson(): String {
    return Gson().toJson(this)
  }

  companion object {
    fun fromJson(json: String): IncidentVideoShareRequest {
      return Gson().fromJson(json, IncidentVideoShareRequest::class.java)
    }
  }
}

/*
 * Passes one-shot signals into a running download workflow: a cancel flag, a wait override in
 * minutes, and a test crash on a random step. Atomic fields let one thread set a signal while
 * another consumes it. Each read clears its signal, so only the first read after a set sees it.
 */
package com.talvario.gemini.download

import com.talvario.gemini.download.workflow.WorkflowStep
import com.talvario.gemini.download.workflow.steps.WorkflowStepException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Class to manage run-time operations of a download workflow */
open class VideoDownloadRuntimeController {
  private val cancelled = AtomicBoolean(false)
  private val conversionWaitOverrideMinutes = AtomicReference<Long?>(null)

  /// for testing, crash at specified workflow step if not null
  private val stepToCrash = AtomicReference<WorkflowStep?>()
  private val crashSteps =
      listOf(
          WorkflowStep.MAKE_SURE_REQUESTS_WERE_MADE,
          WorkflowStep.WAIT_FOR_CABIN_VIDEO,
          WorkflowStep.WAIT_FOR_ROAD_VIDEO,
          WorkflowStep.DOWNLOADING_CABIN,
          WorkflowStep.DOWNLOADING_ROAD,
          WorkflowStep.EXTRACTING_CABIN_MP4_FROM_CACHE,
          WorkflowStep.EXTRACTING_ROAD_MP4_FROM_CACHE,
          WorkflowStep.SHARED_CABIN_MP4,
          WorkflowStep.SHARED_ROAD_MP4)

  /**
   * getAndSet(false) returns the flag and clears it, so after one setCancelled only the first call
   * returns true.
   */
  fun checkCancelledOnce(): Boolean {
    return cancelled?.getAndSet(false) ?: false
  }

  /**
   * After overrideMaxWaitMinutes(5), the first call returns 5 and the next returns null.
   */
  fun getMaxWaitOverrideOnce(): Long? {
    return conversionWaitOverrideMinutes.getAndSet(null)
  }

  // set max wait override to n minutes
  fun overrideMaxWaitMinutes(minutes: Long) {
    conversionWaitOverrideMinutes.set(minutes)
  }

  /**
   * Picks one of the nine crashSteps at random, replacing any crash already scheduled.
   */
  fun scheduleCrash(): WorkflowStep {
    val step = crashSteps.random()
    stepToCrash.set(step)
    IncidentVideoExportManager.log("scheduling test crash on step: " + stepToCrash)
    return step
  }

  fun setCancelled() {
    cancelled.set(true)
  }

  /**
   * Clears the scheduled step before throwing, so a scheduled crash fires once; any other step
   * returns true.
   */
  fun tryCrash(step: WorkflowStep): Boolean {
    if (step == stepToCrash.get()) {
      stepToCrash.set(null)
      throw WorkflowStepException("Executed force crash on step: " + step)
    }
    return true
  }
}

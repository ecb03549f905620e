/*
 * Signals a cancelled workflow, and its message names the step when no reason is given.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.download.workflow.WorkflowStep

class WorkflowCanceledException(reason: String? = null, step: WorkflowStep? = null):
    RuntimeException(reason ?: "cancelled on step: $step")

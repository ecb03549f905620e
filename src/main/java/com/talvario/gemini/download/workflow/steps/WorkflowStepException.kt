package com.talvario.gemini.download.workflow.steps

/**
 * Thrown when a video download workflow step fails to complete successfully
 * (e.g. a timeout while waiting for a conversion).
 */
class WorkflowStepException(message: String): RuntimeException(message)

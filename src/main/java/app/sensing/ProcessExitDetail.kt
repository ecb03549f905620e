package app.sensing

/**
 * Details of a process exit.
 */
data class ProcessExitDetail(
    val reason: String,
    val description: String,
    val timestamp: Long
)

package app.sensing

/** Ends the app's process with an exit code (ExitScheduler, when the configuration asks for it). */
fun interface ProcessExitExecutor {
    fun execute(code: Int)
}

package app.sensing

/** Names the reasons in the system's process exit records (ProcessExitInfoProvider). */
class ApplicationExitInfoReasonMapper

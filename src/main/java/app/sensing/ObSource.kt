package app.sensing

/** Where the details of the process's last exit come from (ProcessExitInfoProvider). */
typealias ObSource = ProcessExitInfoSource

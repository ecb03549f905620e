package app.sensing

/** Closes the filter engine's current tick file so that it can be uploaded. */
typealias TickFileRotator = SuspendReader

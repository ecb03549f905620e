package app.sensing

/** The tick file manager as the rotator polls it. */
typealias TickFileProcessorContract = SessionStore2

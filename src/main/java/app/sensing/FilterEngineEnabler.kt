package app.sensing

/** Switches the filter engine on with a configuration, or off. */
typealias FilterEngineEnabler = ResultListener

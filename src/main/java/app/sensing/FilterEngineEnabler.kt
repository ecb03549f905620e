package app.sensing

/** Switches the filter engine on with a configuration, or off (FilterEngineWrapper). */
interface FilterEngineEnabler : ResultListener

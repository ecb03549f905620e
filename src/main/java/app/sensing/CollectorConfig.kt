package app.sensing

/** A collector's configuration, as the collector hub hands it out per driving state. */
typealias CollectorConfig = BaseSizedConfiguration

package app.sensing

/** A collector: it collects while the current state's collector configurations hold its configuration. */
typealias BaseCollector = DataSourceFlow<BaseSizedConfiguration>

/** A collector as the collector hub configures it. */
typealias DataCollector<C> = DataSourceFlow<C>

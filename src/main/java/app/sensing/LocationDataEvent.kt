package app.sensing

/** What BackoffRetryFunction's collector takes: it emits nothing, so it retries a flow of any type. */
typealias LocationDataEvent = Nothing

package app.sensing

/** The engine's log, as some of its parts name it. */
typealias MobileSdkLog = Logger

/** The engine's log, as some of its parts name it. */
typealias SdkLogger = Logger

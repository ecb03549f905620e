package app.sensing

/**
 * Starts and stops the foreground recording service; see ForegroundServiceController2 for what
 * each call does.
 */
typealias ForegroundServiceManager = SensorController

package app.sensing

/**
 * A location fix as the location collectors pass it on; [AndroidLocation] wraps the platform's.
 */
typealias LocationSample = SensorReading

/**
 * The settings of a location request: providers, rate and minimum distance.
 */
typealias LocationRequestConfig = AbstractSettings

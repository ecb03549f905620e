package app.sensing

/** Builds the PAUSED state: holds the sensor checks its collectors are adjusted to. */
class PausedFactory(val sensorChecker: PermissionStatus)

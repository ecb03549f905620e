package app.sensing

/** Runs the sensor playback for the engine's lifetime. */
typealias SensorPlaybackRunner = SuspendAction

package app.sensing

/**
 * Where the engine's sensor data comes from: the live sensors only ([NONE]), the live sensors
 * with every sample also recorded for a later replay ([RECORD]), or a replay of what was recorded
 * ([PLAYBACK]).
 */
enum class PlaybackMode {
    NONE,
    RECORD,
    PLAYBACK,
}

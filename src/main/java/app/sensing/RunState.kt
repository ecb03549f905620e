package app.sensing

/** The tick files are handed to the engine's cleanup as a [SessionStore2]. */
typealias TickProcessor = SessionStore2

/** A table of the engine's database, as the cleanup deletes from it by time. */
typealias LymphaticNodeDao = SensorDataDao

/**
 * Whether the engine records; the data of a collect-only period is dropped once it is off.
 */
enum class RunState {
    ON,
    OFF,
}

package app.sensing

/**
 * The engine's recording state, handed to the host SDK.
 */
interface RecordingManager

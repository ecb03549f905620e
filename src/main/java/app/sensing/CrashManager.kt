package app.sensing

/**
 * The engine's crash manager, handed to the host SDK.
 */
interface CrashManager

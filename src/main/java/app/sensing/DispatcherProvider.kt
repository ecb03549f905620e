package app.sensing

/**
 * The engine's dispatchers as its components are given them (SdkDispatchers).
 */
interface DispatcherProvider : CoroutineDispatchers

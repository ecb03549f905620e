/*
 * Reads the driving flag out of a ConfiguredState as a function value.
 */
package app.sensing

private val RecordingStateSelector: (ConfiguredState) -> Boolean = { state -> state.driving }

/*
 * Declares a class whose only state is the publicly readable sensorChecker.
 */
package app.sensing

internal class DrivingStateMachine(val sensorChecker: PermissionStatus)

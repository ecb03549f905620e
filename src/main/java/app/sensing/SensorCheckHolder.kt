/*
 * Holds a single PermissionStatus, exposed as sensorChecker, with no behaviour.
 */
package app.sensing

internal class SensorCheckHolder constructor(
    val sensorChecker: PermissionStatus,
)

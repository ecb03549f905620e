/*
 * Holds a PermissionStatus, exposed as sensorChecker, with no other behavior.
 */
package app.sensing

class SensorCheckHolder2(val sensorChecker: PermissionStatus)

/*
 * Exception for a failed heartbeat upload, with a fixed message.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class HeartbeatUploadException : Exception("Heartbeat upload failed - missing device ID")

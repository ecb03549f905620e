/*
 * Exception for a failed tick upload, with a fixed message.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class TickUploadException : Exception("Tick upload failed with user id missing")

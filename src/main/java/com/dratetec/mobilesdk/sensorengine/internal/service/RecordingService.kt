/*
 * Keeps recording running inside a foreground service. onCreate and onStartCommand both clear the
 * process exiter, start the service in the foreground with the engine's notification and resume
 * recording. onDestroy may schedule a process exit under a debug setting, then pauses recording.
 */
package com.dratetec.mobilesdk.sensorengine.internal.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.sensing.Logger
import app.sensing.PipelineConfigParser
import app.sensing.SensorEngineHolder

internal class RecordingService : Service() {
  /**
   * requireEngine() is read while the service object is built, so the engine must be set before
   * the system creates the service. Despite its name, this field holds the notification factory.
   */
  private val dataCollector = SensorEngineHolder.requireEngine().notificationFactory()
  private val notificationConfig = SensorEngineHolder.requireEngine().notificationConfig()
  private val settingsFlow = SensorEngineHolder.requireEngine().settingsFlow()
  private val recordingController = SensorEngineHolder.requireEngine().recordingController()
  private val processExiter = SensorEngineHolder.requireEngine().processExiter()

  override fun onBind(intent: Intent): IBinder? = null

  override fun onCreate() {
    Logger.logDebug(TAG, "Service created", emptyMap(), null)
    super.onCreate()

    processExiter.clear()
    // If the foreground start is refused with a SecurityException, the service stops itself and
    // recording is not resumed.
    try {
      startForeground(notificationConfig.notificationId, dataCollector.buildForegroundNotification().build())
    } catch (error: SecurityException) {
      Logger.logInfo(TAG, "startForeground failed", emptyMap(), error)
      stopSelf()
      return
    }

    recordingController.resume()
  }

  override fun onDestroy() {
    Logger.logDebug(TAG, "Service destroyed", emptyMap(), null)
    super.onDestroy()

    val settings = settingsFlow.getFlow().value
    // A missing or unparsable value counts as false.
    val debugAutoExit =
      PipelineConfigParser.parseBoolean(settings["debug_auto_exit_process"]) ?: false
    if (debugAutoExit) {
      processExiter.update(0, DEBUG_AUTO_EXIT_DELAY_MS)
    }

    recordingController.pause()
  }

  override fun onStartCommand(
    intent: Intent?,
    flags: Int,
    startId: Int,
  ): Int {
    Logger.logDebug(TAG, "Service started", emptyMap(), null)
    super.onStartCommand(intent, flags, startId)

    processExiter.clear()
    try {
      startForeground(notificationConfig.notificationId, dataCollector.buildForegroundNotification().build())
    } catch (error: SecurityException) {
      Logger.logInfo(TAG, "startForeground failed", emptyMap(), error)
      stopSelf()
      return START_STICKY
    }

    recordingController.resume()
    return START_STICKY
  }

  private companion object {
    private const val TAG = "RecordingService"
    private const val DEBUG_AUTO_EXIT_DELAY_MS = 3000L
  }
}

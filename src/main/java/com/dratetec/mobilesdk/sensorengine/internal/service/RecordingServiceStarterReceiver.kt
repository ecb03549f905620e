/*
 * Reacts to a broadcast by starting the recording controller and then stopping the sensor
 * controller, both taken from the engine. When no engine is set, it only logs a warning.
 */
package com.dratetec.mobilesdk.sensorengine.internal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.sensing.Logger
import app.sensing.SensorController
import app.sensing.SensorEngineHolder

internal class RecordingServiceStarterReceiver : BroadcastReceiver() {
  override fun onReceive(
    context: Context,
    intent: Intent,
  ) {
    Logger.logVerbose(TAG, "Receiver starting RecordingService", emptyMap(), null)

    val sensorEngine = SensorEngineHolder.engine
    if (sensorEngine == null) {
      Logger.logWarning(
        SensorEngineHolder::class.java.simpleName,
        "Sensor engine has not been initialized",
        emptyMap(),
        null,
      )
    }
    sensorEngine?.let { engine ->
      engine.recordingController().start()
      (engine.sensorControllerProvider.get() as SensorController).stop()
    }
  }

  private companion object {
    private val TAG = RecordingServiceStarterReceiver::class.java.simpleName
    private const val NO_FLAGS = 0
  }
}

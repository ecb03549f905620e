package app.sensing

import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ModelDownloadController(
  private val modelDownloadTriggers: MotionStateSource,
  private val sensorFlowWrapperProvider: Provider<*>,
  private val dispatcherProvider: CoroutineDispatchers
) : SuspendOperation {

  /**
   * Resolved on the first request, not at construction.
   */
  private val sensorFlowWrapper by lazy {
    sensorFlowWrapperProvider.get() as SensorFlowSink
  }

  /**
   * Collection runs on the main dispatcher. The download stream is collected in its own coroutine
   * alongside the cancel stream, because collect suspends until its flow ends.
   */
  override suspend fun execute() = withContext(dispatcherProvider.mainDispatcher) {
    launch {
      modelDownloadTriggers.downloadRequests().collect { modelServiceDownloadRequest ->
        MobileSdkLog.logVerbose(
          this@ModelDownloadController::class.java.simpleName,
          "requestModelServiceDownload not yet implemented",
          tags = mapOf(),
          null
        )
        sensorFlowWrapper.onModelServiceDownloadCompleted(modelServiceDownloadRequest.requestId)
      }
    }
    modelDownloadTriggers.cancelRequests().collect { id ->
      MobileSdkLog.logVerbose(
        this@ModelDownloadController::class.java.simpleName,
        "cancelModelServiceDownload not yet implemented",
        tags = mapOf(),
        null
      )
    }
  }
}

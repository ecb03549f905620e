package app.sensing

import javax.inject.Provider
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
   * Collection runs on the main dispatcher. The cancel stream is collected only once the download
   * stream completes, because collect suspends until its flow ends.
   */
  override suspend fun execute() = withContext(dispatcherProvider.mainDispatcher) {
    modelDownloadTriggers.downloadRequests().collect { modelServiceDownloadRequest ->
      MobileSdkLog.logVerbose(
        this::class.java.simpleName,
        "requestModelServiceDownload not yet implemented",
        tags = mapOf(),
        null
      )
      sensorFlowWrapper.setLogLevel(modelServiceDownloadRequest.requestId)
    }
    modelDownloadTriggers.cancelRequests().collect { id ->
      MobileSdkLog.logVerbose(
        this::class.java.simpleName,
        "cancelModelServiceDownload not yet implemented",
        tags = mapOf(),
        null
      )
    }
  }
}

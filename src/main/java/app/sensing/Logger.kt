/*
 * Routes every log level through one process-wide object to a LogFanOut. Source, message, metadata
 * and throwable pass through unchanged, and no filtering happens here.
 */
package app.sensing

object Logger : LoggerSink {
  /**
   * Created once when the object initializes and shared by all callers; it is public, so code can
   * also reach the fan-out directly.
   */
  val delegate = LogFanOut()

  override fun logVerbose(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
    delegate.logVerbose(logSource, message, callSiteInfo, e)
  }

  override fun logInfo(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
    delegate.logInfo(logSource, message, callSiteInfo, e)
  }

  override fun logWarning(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
    delegate.logWarning(logSource, message, callSiteInfo, e)
  }

  override fun logError(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
    delegate.logError(logSource, message, callSiteInfo, e)
  }

  override fun logDebug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
    delegate.logDebug(logSource, message, callSiteInfo, e)
  }
}

/*
 * Logs a flow collector's failure, with its throwable, at info level.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

private object CollectorFailureLogger : suspend (FlowCollector<*>, Throwable) -> Unit {
  override suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
    // The collector's simple class name serves as both the log tag and the collector tag.
    MobileSdkLog.logInfo(
      collector::class.java.simpleName,
      "Collector failure",
      hashMapOf(Pair("collector", collector::class.java.simpleName)),
      throwable
    )
  }
}

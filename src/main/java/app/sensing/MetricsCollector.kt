/*
 * Counts named events and collects per-name timestamp lists between ticks. On each tick from the
 * ticker flow, it writes a combined snapshot to the sink and then clears both maps. One mutex
 * guards both maps, so calls that arrive during a flush wait until the reset is done.
 */
package app.sensing

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MetricsCollector(
        private val stableTicker: FlowSource,
        private val metricsSink: TimedSink,
        private val metricAggregator: MapConverter
) : TimedStore, MetricCollection {
  private val counters = mutableMapOf<String, Int>()
  private val windowed = linkedMapOf<String, List<Long>>()
  private val mutex = Mutex()

  override suspend fun incrementCount(name: String) {
    mutex.withLock { counters[name] = counters.getOrDefault(name, 0) + 1 }
  }

  override suspend fun recordWindowTimestamp(name: String, timestamp: Long) {
    mutex.withLock { windowed[name] = windowed.getOrDefault(name, emptyList()) + timestamp }
  }

  override suspend fun run() {
    Logger.v(this::class.java.simpleName, "Collecting metrics", emptyMap(), null)

    stableTicker.getFlow().collect {
      mutex.withLock {
        // A tick with nothing accumulated records nothing.
        if (counters.isNotEmpty() || windowed.isNotEmpty()) {
          // If a converted windowed entry shares a name with a counter, it overrides that counter,
          // because the right-hand map wins in a plus.
          val frequencies = counters + metricAggregator.convertMap(windowed)
          metricsSink.record(it, frequencies)
          counters.clear()
          windowed.clear()
        }
      }
    }
  }
}

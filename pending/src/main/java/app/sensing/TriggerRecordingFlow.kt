/*
 * Wraps a latest-trigger flow so each item is converted and handed to the recorder sink before
 * downstream receives it, once per collector.
 */
package app.sensing

import kotlinx.coroutines.flow.onEach

class TriggerRecordingFlow(
    val triggerSensorWrapper: ObservedLatestSource,
    val recorderSink: RecorderSink,
    val converter: TriggerConverter,
) : ObservedLatestSource {
    override fun observeLatest(count: Int) = triggerSensorWrapper.observeLatest(count).onEach {
        recorderSink.accept(converter.toRecordedTrigger(it))
    }
}

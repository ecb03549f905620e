/*
 * Holds a nullable RecordingConfiguration that starts at null, and passes every newly assigned
 * value, null included, to the holder's currentConfigPublisher.
 */
package app.sensing

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CallbackDelegate(private val holder: SensorEngineManager) : ObservableProperty<RecordingConfiguration?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: RecordingConfiguration?,
        newValue: RecordingConfiguration?
    ) {
        holder.currentConfigPublisher.publish(newValue)
    }
}

/*
 * Serves one hot shared flow of labeled-value sets; every connectedDeviceFlow call returns a view
 * of the same flow, and late collectors get no replay.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ChannelFlowSource2(val converter: RecordedBluetoothMapper) : BluetoothWrapper {
    val channel = MutableSharedFlow<Set<LabeledValue>>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    override fun connectedDeviceFlow(intervalMillis: Long) = channel.asSharedFlow()
}

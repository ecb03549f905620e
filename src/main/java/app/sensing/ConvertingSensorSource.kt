/*
 * Wraps a state source so each emitted value is converted and given to a recorder sink, then
 * passed downstream unchanged.
 */
package app.sensing

import kotlinx.coroutines.flow.onEach

class ConvertingSensorSource(
    val delegate: ObservableStateSource,
    val recorderSink: PayloadConsumer,
    val converter: PayloadConverter
) : ObservableStateSource {

    override fun observe() = delegate
        .observe()
        .onEach { recorderSink.accept(converter.convert(it)) }
}

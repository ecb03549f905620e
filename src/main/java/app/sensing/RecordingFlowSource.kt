package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Flow adapter that records every emitted payload via [recorderSink] without
 * altering the type or sequencing of the original values.
 */
internal class RecordingFlowSource(
    private val delegate: ActivityFlowSource3,
    private val recorderSink: PayloadConsumer,
    private val converter: RecordedPhoneDataSource,
) : ActivityFlowSource3 {

    /**
     * Each payload is recorded before it goes downstream. If recordAt or accept throws, the whole
     * flow fails.
     */
    override fun observeAll(): Flow<Int> = delegate
        .observeAll()
        .onEach { payload ->
            recorderSink.accept(converter.recordAt(payload))
        }

    /**
     * Each collection records again, so two collectors record every payload twice.
     */
    override fun observeSince(since: Long): Flow<Int> = delegate
        .observeSince(since)
        .onEach { payload ->
            recorderSink.accept(converter.recordAt(payload))
        }
}

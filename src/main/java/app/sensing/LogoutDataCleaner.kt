/*
 * Clears stored data on logout. It watches the id stream from IdProvider and turns each id into an
 * is-null flag. It keeps only changes of that flag and reacts to each true flag by flushing the
 * pending data sink and resetting the session trip count. runSuspend returns only when the id
 * stream completes, or when an exception escapes the collection.
 */
package app.sensing

import android.content.SharedPreferences
import app.sensing.IdProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class LogoutDataCleaner(
    val idProvider: IdProvider,
    val tickFileUploadFacade: DataSink,
    val sharedPreferences: SharedPreferences,
) : SuspendTask {

    override suspend fun runSuspend() {

        // distinctUntilChanged passes the first flag through, so a null first id also triggers a
        // clear. A run of nulls clears only once; the next clear needs an id to appear and then
        // disappear again.
        idProvider.observeIds()
            .mapIsNull()
            .distinctUntilChanged()
            .filterTrue()
            .collect { logoutDetected ->
                Logger.logDebug(
                    this::class.java.simpleName,
                    "Logout detected, clearing all data.",
                    emptyMap(),
                    null,
                )
                clearOnLogout()
            }
    }

    /**
     * Flushes before resetting the count. An exception thrown by flushPending skips the reset and
     * propagates out of collect, which ends runSuspend.
     */
    private suspend fun clearOnLogout() {
        tickFileUploadFacade.flushPending()
        sharedPreferences.setSessionTripCount(0)
    }
}

// A missing id means the user has logged out
private fun Flow<*>.mapIsNull() = NullCheckFlow(this)

private fun Flow<Boolean>.filterTrue() = TrueFilterFlow(this)

private class NullCheckFlow(
    private val wrapped: Flow<*>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = wrapped.collect { it.emitIsNull(collector) }

    private suspend fun Any?.emitIsNull(collector: FlowCollector<Boolean>) = collector.emit(this == null)
}

private class TrueFilterFlow(
    private val wrapped: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = wrapped.collect { it.emitIfTrue(collector) }

    private suspend fun Boolean.emitIfTrue(collector: FlowCollector<Boolean>) {
        // False flags are dropped here, so only the switches to a missing id reach the collector
        // in runSuspend.
        if (this) collector.emit(this)
    }
}

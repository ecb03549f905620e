/*
 * Emits the intent currently held by the provider's intentHolder to a flow collector, and emits
 * nothing when that holder yields null.
 */
package app.sensing

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class PendingIntentEmitter(private val pendingIntentProvider: IntentProvider) {
    private val pendingIntent
        get() = pendingIntentProvider.intentHolder.get()

    suspend operator fun invoke(collector: FlowCollector<Intent>) {
        pendingIntent?.let {
            collector.emit(it)
        }
    }
}

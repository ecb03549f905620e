/*
 * Turns system broadcasts into a cold flow: each collection registers its own receiver for the
 * named actions and unregisters it when collection ends.
 */
package app.sensing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The system's broadcasts of the given actions, each as it arrives, for as long as they are collected. */
internal class BroadcastFlow(private val context: Context) : QueryFlowSource {
    override fun observeByNames(vararg names: String): Flow<Intent> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend never blocks the receiver's thread; if the flow's buffer is full, the
                // intent is dropped.
                trySend(intent)
            }
        }
        val filter = IntentFilter().apply { names.forEach { addAction(it) } }
        // Exported, so broadcasts from other apps arrive as well as the system's.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        awaitClose { context.unregisterReceiver(receiver) }
    }
}

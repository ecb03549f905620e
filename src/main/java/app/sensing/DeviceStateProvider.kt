/*
 * Polls the keyguard and power managers at a fixed interval and emits the device's lock and
 * interactive state as a cold flow of DeviceState values.
 */
package app.sensing

import android.app.KeyguardManager
import android.os.PowerManager
import app.sensing.FlowByIdSource as DeviceStateSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeviceStateProvider(private val powerManager: PowerManager, private val keyguardManager: KeyguardManager) : DeviceStateSource {
    override fun observeById(intervalMs: Long): Flow<DeviceState> {
        return flow {
            // The loop runs until the collector cancels, and each collection starts its own loop.
            // The first state is emitted at once, before any delay.
            while (true) {
                emit(DeviceState(keyguardManager.isKeyguardLocked, powerManager.isInteractive))
                delay(intervalMs)
            }
        }
    }
}

/*
 * Tracks the display power state and whether the user has unlocked the device. User-present,
 * screen-off and screen-on broadcasts are folded into AndroidDisplayState values, which are shared
 * with all observers and replay the latest state.
 */
package app.sensing

import android.content.Intent
import android.view.Display
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn

internal class ScreenStateFlow(
    broadcastFlow: QueryFlowSource,
    private val windowManager: WindowManager?,
    scope: CoroutineScope,
) : ObservableStateSource {
    /**
     * Eager sharing starts collecting at construction. The scan seed holds the current display
     * state with userPresent null, so observers get a value before any broadcast arrives.
     */
    private val stateFlow: SharedFlow<AndroidDisplayState> = broadcastFlow
        .observeByNames(Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON)
        .scan(AndroidDisplayState(getDisplayState(), null)) { state: AndroidDisplayState, intent: Intent ->
            when (intent.action) {
                Intent.ACTION_USER_PRESENT -> AndroidDisplayState(getDisplayState(), true)
                // Screen off clears user presence, which then stays false until USER_PRESENT
                // arrives.
                Intent.ACTION_SCREEN_OFF -> AndroidDisplayState(getDisplayState(), false)
                // An intent with no action leaves the state unchanged. Any other action, in
                // practice screen on, refreshes the display state but keeps the previous
                // userPresent.
                null -> state
                else -> AndroidDisplayState(getDisplayState(), state.userPresent)
            }
        }.shareIn(
            scope,
            SharingStarted.Eagerly,
            replay = 1,
        )

    override fun observe(): Flow<AndroidDisplayState> = stateFlow

    /**
     * When there is no WindowManager or no default display, the result is Display.STATE_UNKNOWN.
     */
    fun getDisplayState(): Int = windowManager?.defaultDisplay?.state ?: Display.STATE_UNKNOWN
}

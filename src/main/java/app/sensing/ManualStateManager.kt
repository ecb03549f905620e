package app.sensing

import app.driving.DrivingState

/**
 * Lets the host app start and stop a drive by hand.
 */
interface ManualStateManager {
    fun setState(state: DrivingState)
}

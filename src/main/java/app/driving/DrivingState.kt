package app.driving

/**
 * The driving state the host app sets by hand through the engine's ManualStateManager.
 */
enum class DrivingState {
    DRIVING,
    NOT_DRIVING,
}

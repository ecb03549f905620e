package app.sensing

/** Whether a replay of recorded sensor data runs ([Active]) or not yet ([Initial]). */
sealed class PlaybackState {
    data object Initial : PlaybackState()

    data object Active : PlaybackState()
}

package media

/** Events of the camera's live stream playback. */
object PlaybackEvents {
    /** A screen that shows the camera's stream connection; the live preview screen is one. */
    interface ConnectionCallbacks
}

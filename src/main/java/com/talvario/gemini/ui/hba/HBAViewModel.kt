/*
 * Owns an injected, possibly null ExoPlayer and turns its callbacks into a PlayingState stream
 * that starts at PLAYING. Each control method does nothing when no player was provided. The
 * listener updates the state only after addPlayerListener has registered it.
 */
package com.talvario.gemini.ui.hba

import androidx.lifecycle.ViewModel
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvario.gemini.types.utils.PlayingState
import com.talvario.sdk.CLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class HBAViewModel @Inject constructor(
    val player: ExoPlayer?
) : ViewModel() {

    companion object {
        private const val TAG = "HBAViewModel"
    }

    private val playingState = MutableStateFlow(PlayingState.PLAYING)
    val playingStateFlow: MutableStateFlow<PlayingState> = playingState

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            CLog.e(TAG, "Error while playing video: " + error.errorCodeName)
            playingState.value = PlayingState.ERROR
        }

        // STATE_ENDED matches no branch and leaves the value unchanged. Calling stop() puts the
        // player in STATE_IDLE, which shows up here as BUFFERING.
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_BUFFERING, Player.STATE_IDLE -> {
                    playingState.value = PlayingState.BUFFERING
                }

                Player.STATE_READY -> {
                    playingState.value = PlayingState.PLAYING
                }
            }
        }
    }

    fun addPlayerListener() {
        player?.addListener(playerListener)
    }

    fun pause() {
        player?.pause()
    }

    /**
     * prepare() is needed after stopPlayback, because a stopped player stays idle until it is
     * prepared again. REPEAT_MODE_ONE then loops the current item.
     */
    fun startPlayback() {
        player?.run {
            playWhenReady = true
            prepare()
            play()
            repeatMode = Player.REPEAT_MODE_ONE
        }
    }

    fun seekToStart() {
        player?.seekTo(0)
    }

    fun stopPlayback() {
        player?.stop()
    }

}

/*
 * Applies each PlayingState from the view model to the demo screen's video view and status text.
 * The fragment is used only to look up the error string.
 */
package com.talvario.gemini.ui.hba

import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.utils.PlayingState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayingStateCollector(
    private val playerView: PlayerView,
    private val playerStateText: TextView,
    private val fragment: HBADemoFragment
) : FlowCollector<PlayingState> {

    private suspend inline fun updateVisibility(value: PlayingState) {
        // Only PLAYING and ERROR change the views. BUFFERING and any other state leave them as the
        // last of those two set them.
        when (value) {
            PlayingState.PLAYING -> {
                playerView.visibility = View.VISIBLE
                playerStateText.visibility = View.GONE
            }

            PlayingState.ERROR -> {
                // INVISIBLE hides the player but keeps its space in the layout.
                playerView.visibility = View.INVISIBLE
                playerStateText.visibility = View.VISIBLE
                playerStateText.text = fragment.getString(R.string.hba_demo_video_error)
            }

            else -> {
                // no-op
            }
        }
    }

    override suspend fun emit(value: PlayingState) {
        updateVisibility(value)
    }
}

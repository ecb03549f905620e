/*
 * Plays a looping demo video through a player shared from an activity-scoped HBAViewModel, and
 * switches between the video and an error text as that model's playing state changes. Lifecycle
 * callbacks drive the player: onCreate registers the model's listener, onStart rewinds, onResume
 * prepares and plays, onPause pauses and onStop stops. So each return from the background restarts
 * the clip at position 0. onViewBound attaches the shared player to the view and passes state
 * updates to a PlayingStateCollector. navigateToMain saves the feature list before leaving.
 */
package com.talvario.gemini.ui.hba

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.talvario.gemini.CmtActivity
import com.talvario.gemini.MainActivity
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.tutorial.FeatureTutorialViewModel
import kotlinx.coroutines.launch

abstract class HBADemoFragment : BaseFragment(), Player.Listener {

    companion object

    private val featureViewModelDelegate = viewModels<FeatureTutorialViewModel>()
    /**
     * Scoped to the activity, so the player and its playing state outlive this fragment and its
     * views.
     */
    private val hbaViewModelDelegate = activityViewModels<HBAViewModel>()

    private val featureTutorialViewModel: FeatureTutorialViewModel get() = featureViewModelDelegate.value
    val hbaViewModel: HBAViewModel get() = hbaViewModelDelegate.value

    /**
     * Hides the skip and seek buttons and stops the controller from showing on its own, so it
     * appears only on interaction and hides again after 2000 ms.
     */
    private fun configurePlayerView(playerView: PlayerView) {
        playerView.apply {
            controllerAutoShow = false
            controllerShowTimeoutMs = 2000
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowRewindButton(false)
            setShowFastForwardButton(false)
        }
    }

    fun navigateToMain() {
        featureTutorialViewModel.saveFeatures()
        (requireActivity() as CmtActivity).startActivityAndFinish(MainActivity::class.java)
    }

    override fun onViewBound(savedInstanceState: Bundle?) {
        val playerView = findViewById(R.id.hbaDemoPlayerView) as PlayerView
        val playerStateText = findViewById(R.id.hbaDemoVideoStatusText) as TextView

        configurePlayerView(playerView)
        playerView.player = hbaViewModel.player

        // Collection follows the view's lifecycle and ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            hbaViewModel.playingStateFlow.collect(PlayingStateCollector(playerView, playerStateText, this@HBADemoFragment))
        }
    }

    override fun onStart() {
        super.onStart()
        hbaViewModel.seekToStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        featureTutorialViewModel.loadFeatures(requireContext())
        hbaViewModel.addPlayerListener()
    }

    override fun onResume() {
        super.onResume()
        hbaViewModel.startPlayback()
    }

    override fun onPause() {
        super.onPause()
        hbaViewModel.pause()
    }

    override fun onStop() {
        super.onStop()
        hbaViewModel.stopPlayback()
    }

}

/*
 * Runs a live preview screen with two video players, one for the road and one for the cabin, and
 * drives it from the view model's playback state. onViewCreated attaches the view model's players
 * to the player views and collects its state into StateEmitter, which maps each state to one of
 * four show methods that set the status texts, players and retry button. The lifecycle drives the
 * connection: onResume starts it, onPause allows a reconnect only while playing, and onStop resets
 * the view model. Retry, help and contact-support actions each log an analytics event before
 * acting.
 */
package com.talvario.gemini.ui.livepreview

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.talvario.gemini.dashcam.R
import app.ui.binding.DashcamVideosBinding
import app.ui.binding.LivePreviewFragmentBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import media.PlaybackEvents
import app.ids.NavigationHelper
import app.analytics.AppScreen
import androidx.viewbinding.ViewBinding

class LivePreviewFragment : HiltLivePreviewFragment(), PlaybackEvents.ConnectionCallbacks {

    /**
     * Assigned in inflateBinding; cameraView is taken from it in onViewCreated, so the show
     * methods must not run before the view exists.
     */
    private lateinit var binding: LivePreviewFragmentBinding
    private lateinit var cameraView: DashcamVideosBinding
    private val viewModel: LivePreviewViewModel by viewModels()

    override fun getScreenName(): String {
        return "LivePreviewFragment"
    }

    override fun getDefaultArgs(): AppScreen {
        return AppScreen.LIVE_PREVIEW
    }

    /**
     * The binding is kept in the field before it is returned, because every later method reads it
     * from there.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = LivePreviewFragmentBinding.inflate(inflater, container, false)
        return binding
    }

    override fun hasWrapperLayout(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraView = binding.cameraViewContainer

        // Returns true only for the help item; any other item returns false and stays unhandled
        // here.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_item_help) {
                showHelpDialog()
                return@setOnMenuItemClickListener true
            }
            false
        }

        binding.toolbar.setNavigationOnClickListener {
            Navigation.findNavController(binding.root).navigateUp()
        }

        cameraView.roadPlayerView.player = viewModel.roadPlayer2
        cameraView.cabinPlayerView.player = viewModel.cabinPlayer2


        // The collection is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and no show method touches a binding that no longer exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.status2
                .collect(StateEmitter(this@LivePreviewFragment))
        }

        binding.retryButton.setOnClickListener {
            dependencies.analytics.logEvent(getDefaultArgs(), "RetryButton")
            viewModel.retryConnection()
        }
    }

    private fun showHelpDialog() {
        dependencies.analytics.logEvent(getDefaultArgs(), "HelpButton")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.live_preview_help_dialog_title)
        builder.setMessage(R.string.live_preview_help_dialog_message)
        // The empty listener only closes the dialog.
        builder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
        }
        builder.setNegativeButton(
            getString(R.string.live_preview_help_dialog_contact_support)
        ) { _, _ ->
            dependencies.analytics.logEvent(getDefaultArgs(), "ContactSupportButton")
            NavigationHelper.navController(this).navigate(R.id.contactSupportFragment)
        }
        builder.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the contact support screen or the help
        // dialog's owner screen.
        viewModel.startConnection()
    }

    override fun onStop() {
        super.onStop()
        // onPause runs before onStop, so the PLAYING check there still sees the state from before
        // this reset.
        viewModel.reset()
    }

    override fun onPause() {
        super.onPause()
        // Reads the current state rather than collecting it; reconnect is allowed only if video
        // was actually playing when the screen was left.
        if(viewModel.status2.value == PreviewPlaybackState.PLAYING) {
            viewModel.allowReconnect()
        }
    }

    /**
     * Only the texts change; player and status visibility stay as the previous state left them,
     * normally showConnecting.
     */
    private fun showWaitingForStream() {
        binding.connectionText.isVisible = true
        binding.retryButton.isGone = true
        cameraView.roadStatusText.text = getString(R.string.live_preview_waiting_on_stream)
        cameraView.cabinStatusText.text = getString(R.string.live_preview_waiting_on_stream)
    }

    private fun showConnecting() {
        binding.connectionText.isVisible = true
        binding.connectionText.text = getString(R.string.live_preview_connection_time)
        binding.retryButton.isGone = true
        cameraView.roadStatusText.isVisible = true
        cameraView.roadStatusText.text = getString(R.string.live_preview_connecting_to_camera)
        // isInvisible keeps the player views' space in the layout, while the status texts
        // elsewhere are hidden with isGone, which removes theirs.
        cameraView.roadPlayerView.isInvisible = true
        cameraView.cabinPlayerView.isInvisible = true
        cameraView.cabinStatusText.isVisible = true
        cameraView.cabinStatusText.text = getString(R.string.live_preview_connecting_to_camera)
    }


    private fun showLiveVideo() {
        // Logged each time PLAYING is emitted, so a reconnect that plays again logs once more.
        dependencies.analytics.logEvent(getDefaultArgs(), "LivePreviewSuccess")
        binding.connectionText.isVisible = true
        binding.connectionText.text = getString(R.string.live_preview_delay)
        cameraView.roadPlayerView.isVisible = true
        cameraView.roadStatusText.isGone = true
        cameraView.cabinPlayerView.isVisible = true
        cameraView.cabinStatusText.isGone = true
        binding.retryButton.isGone = true
    }

    private fun showUnavailable() {
        dependencies.analytics.logEvent(getDefaultArgs(), "LivePreviewUnavailable")
        binding.connectionText.isGone = true
        cameraView.roadPlayerView.isInvisible = true
        cameraView.roadStatusText.isVisible = true
        cameraView.roadStatusText.text = getString(R.string.live_preview_camera_unavailable)
        cameraView.cabinPlayerView.isInvisible = true
        cameraView.cabinStatusText.isVisible = true
        cameraView.cabinStatusText.text = getString(R.string.live_preview_camera_unavailable)
        binding.retryButton.isVisible = true
    }

    // Updates the screen for each playback state emitted by the view model.
    private class StateEmitter(private val fragment: LivePreviewFragment) :
        FlowCollector<PreviewPlaybackState> {
        override suspend fun emit(value: PreviewPlaybackState) {
            when (value) {
                PreviewPlaybackState.CONNECTING -> {
                    fragment.showConnecting()
                }

                PreviewPlaybackState.CONNECTED -> {
                    fragment.showWaitingForStream()
                }

                PreviewPlaybackState.PLAYING -> {
                    fragment.showLiveVideo()
                }

                else -> {
                    fragment.showUnavailable()
                }
            }
        }
    }

    companion object
}

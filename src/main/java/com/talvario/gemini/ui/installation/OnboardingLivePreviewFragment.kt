/*
 * Runs the live preview step of installation onboarding by attaching the road and cabin player
 * views to players held by LivePreviewViewModel, collecting its status2 flow and switching both
 * camera panes between waiting, connected, playing and unavailable layouts. The lifecycle drives
 * the connection: onResume starts it, or shows the move-on dialog if status2 already reads
 * UNAVAILABLE_ABORT. onPause clears the resumed flag and calls allowReconnect while playing, and
 * onStop resets the view model. The resumed flag is shared between these callbacks and the status
 * collector. The continue button, the skip button and dismissing the move-on dialog all navigate
 * to installationStep2Fragment.
 */
package com.talvario.gemini.ui.installation

import app.analytics.AppScreen
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.livepreview.LivePreviewViewModel
import com.talvario.gemini.ui.livepreview.PreviewPlaybackState
import app.ui.binding.DashcamVideosBinding
import app.ui.binding.OnboardingLivePreviewBinding
import kotlinx.coroutines.launch
import app.ids.NavigationHelper
import text.resetTextStyle
import app.util.TransitionType
import androidx.viewbinding.ViewBinding

// Live preview step of the installation onboarding flow.
class OnboardingLivePreviewFragment : HiltOnboardingLivePreviewFragment() {
    private val viewModel: LivePreviewViewModel by viewModels()

    /**
     * Set true in onResume and false in onPause; the status collector reads it so an abort
     * arriving while the screen is not resumed shows no dialog, and onResume shows it instead on
     * return by reading status2.value.
     */
    private var resumed = false
    /**
     * Assigned in onViewCreatedHook; the show*State methods and showMoveOnDialog read these, so
     * they must not run before that hook.
     */
    private lateinit var binding: OnboardingLivePreviewBinding
    private lateinit var cameraView: DashcamVideosBinding
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding = OnboardingLivePreviewBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = "OnboardingLivePreviewFragment"

    override fun getDefaultArgs(): AppScreen = AppScreen.ONBOARDING_LIVE_PREVIEW

    override fun hasWrapperLayout(): Boolean = false

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast relies on getViewBinding returning the binding that inflateBinding created.
        binding = getViewBinding() as OnboardingLivePreviewBinding
        val tb = binding.toolBarLayout.toolBar
        val contactUs = binding.toolBarLayout.needHelp
        val continueButton = binding.continueButton
        val skipStreaming = binding.skipLiveVideo
        cameraView = binding.cameraViewContainer

        tb.setNavigationOnClickListener {
            // Go back to the Onboarding Live Preview intro page
            navigateWithTransition(
                R.id.onboardingLivePreviewIntro, TransitionType.BACK
            )
        }
        contactUs.setOnClickListener {
            showOnboardingHelp()
        }
        // Only the help item is reported as handled; any other item returns false.
        tb.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_item_help) {
                showHelpDialog()
                return@setOnMenuItemClickListener true
            }
            false
        }

        // The players live in the view model, so each newly created view is attached to the same
        // player instances.
        cameraView.roadPlayerView.player = viewModel.roadPlayer2
        cameraView.cabinPlayerView.player = viewModel.cabinPlayer2
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // never touches a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.status2.collect {
                when (it) {
                    PreviewPlaybackState.CONNECTING -> showWaitingState()
                    PreviewPlaybackState.CONNECTED -> showConnectedState()
                    PreviewPlaybackState.PLAYING -> showPlaybackState()
                    PreviewPlaybackState.UNAVAILABLE_ABORT -> {
                        // Playback is torn down on abort whether or not the screen is resumed.
                        viewModel.stopPlayersAndDisconnect()
                        if (resumed) {
                            showMoveOnDialog()
                        }
                    }
                    // Any other state shows the cameras as unavailable
                    else -> showUnavailableState()
                }
            }
        }

        continueButton.setOnClickListener {
            goToInstallationStep2()
        }

        skipStreaming.setOnClickListener {
            navigateWithTransition(R.id.installationStep2Fragment, TransitionType.SLIDE)
        }
    }


    /**
     * Hides both players, shows the waiting text on both labels and hides continue; clearing the
     * click listeners removes the retry taps that the unavailable state installs.
     */
    private fun showWaitingState() {
        cameraView.roadPlayerStatusText.visibility = View.VISIBLE
        cameraView.roadPlayerStatusText.text = getString(R.string.onboarding_live_preview_waiting_on_stream)
        cameraView.roadPlayerView.visibility = View.INVISIBLE
        cameraView.cabinPlayerView.visibility = View.INVISIBLE
        cameraView.cabinPlayerStatusText.visibility = View.VISIBLE
        cameraView.cabinPlayerStatusText.text = getString(R.string.onboarding_live_preview_waiting_on_stream)
        cameraView.roadPlayerStatusText.setOnClickListener(null)
        cameraView.cabinPlayerStatusText.setOnClickListener(null)
        binding.continueButton.visibility = View.GONE
        resetTextStyle(cameraView.roadPlayerStatusText)
        resetTextStyle(cameraView.cabinPlayerStatusText)
    }

    /**
     * Logs LivePreviewUnavailable on every emission that reaches this branch, then turns both
     * status labels into retry buttons with a retry icon above the text, and shows the skip
     * button.
     */
    private fun showUnavailableState() {
        getApp().analytics().logEvent(getDefaultArgs(), "LivePreviewUnavailable")
        cameraView.roadPlayerView.visibility = View.INVISIBLE
        cameraView.roadPlayerStatusText.visibility = View.VISIBLE
        cameraView.roadPlayerStatusText.text = getString(R.string.onboarding_live_preview_camera_unavailable)
        cameraView.cabinPlayerView.visibility = View.INVISIBLE
        cameraView.cabinPlayerStatusText.visibility = View.VISIBLE
        cameraView.cabinPlayerStatusText.text =
                getString(R.string.onboarding_live_preview_camera_unavailable)
        binding.continueButton.visibility = View.GONE
        binding.skipLiveVideo.visibility = View.VISIBLE
        cameraView.roadPlayerStatusText.setOnClickListener {
            viewModel.retryConnection()
        }
        cameraView.cabinPlayerStatusText.setOnClickListener {
            viewModel.retryConnection()
        }
        // Fetched twice so each label gets its own Drawable object rather than sharing one between
        // two views.
        val drawable = ContextCompat.getDrawable(
            requireContext(), R.drawable.icon_livepreview_retry
        )
        val drawableRight = ContextCompat.getDrawable(
            requireContext(), R.drawable.icon_livepreview_retry
        )
        cameraView.roadPlayerStatusText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        cameraView.cabinPlayerStatusText.setCompoundDrawablesWithIntrinsicBounds(null, drawableRight, null, null)
    }

    /**
     * Changes only text, listeners and the continue button; player and label visibility stay as
     * the previous state left them.
     */
    private fun showConnectedState() {
        cameraView.roadPlayerStatusText.text = getString(R.string.onboarding_live_preview_connected)
        cameraView.cabinPlayerStatusText.text = getString(R.string.onboarding_live_preview_connected)
        cameraView.roadPlayerStatusText.setOnClickListener(null)
        cameraView.cabinPlayerStatusText.setOnClickListener(null)
        resetTextStyle(cameraView.roadPlayerStatusText)
        resetTextStyle(cameraView.cabinPlayerStatusText)
        binding.continueButton.visibility = View.GONE
    }

    /**
     * Logs LivePreviewSuccess, swaps the instruction text for a playback warning, shows both
     * players in place of the labels, hides skip and reveals continue, the only state that shows
     * it.
     */
    private fun showPlaybackState() {
        getApp().analytics().logEvent(getDefaultArgs(), "LivePreviewSuccess")
        binding.txtLivePreviewInstructions.text =
                getString(R.string.onboarding_livepreview_playback_warning)
        cameraView.roadPlayerView.visibility = View.VISIBLE
        cameraView.roadPlayerStatusText.visibility = View.GONE
        cameraView.cabinPlayerView.visibility = View.VISIBLE
        cameraView.cabinPlayerStatusText.visibility = View.GONE
        binding.skipLiveVideo.visibility = View.GONE
        resetTextStyle(cameraView.roadPlayerStatusText)
        resetTextStyle(cameraView.cabinPlayerStatusText)
        cameraView.roadPlayerStatusText.setOnClickListener(null)
        cameraView.cabinPlayerStatusText.setOnClickListener(null)
        binding.continueButton.visibility = View.VISIBLE
    }

    /**
     * Logs HelpButton; OK only closes the dialog, while contact support logs ContactSupportButton
     * and navigates to contactSupportFragment through NavigationHelper.
     */
    private fun showHelpDialog() {
        getApp().analytics().logEvent(getDefaultArgs(), "HelpButton")
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.live_preview_help_dialog_title)
        builder.setMessage(R.string.live_preview_help_dialog_message)
        builder.setPositiveButton(getString(android.R.string.ok)) { dialogInterface: DialogInterface, i: Int ->
            // empty
        }
        builder.setNegativeButton(
            getString(R.string.live_preview_help_dialog_contact_support)
        ) { dialogInterface: DialogInterface, i: Int ->
            getApp().analytics().logEvent(getDefaultArgs(), "ContactSupportButton")
            with(NavigationHelper.navController(this@OnboardingLivePreviewFragment)) {
                navigate(R.id.contactSupportFragment)
            }
        }
        builder.create().show()
    }

    /**
     * Logs MoveOnDialog; because the dismiss listener fires however the dialog closes, by OK, back
     * or an outside tap, every path leads to installation step 2.
     */
    private fun showMoveOnDialog() {
        getApp().analytics().logEvent(getDefaultArgs(), "MoveOnDialog")
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.livepreview_unsuccessful_dialog_title)
        builder.setMessage(R.string.livepreview_unsuccessful_dialog_body)
        builder.setPositiveButton(getString(android.R.string.ok)) { dialogInterface: DialogInterface, i: Int ->
            // empty
        }
        builder.setOnDismissListener {
            goToInstallationStep2()
        }
        builder.create().show()
        // Skip is shown even while the dialog is up.
        binding.skipLiveVideo.visibility = View.VISIBLE
    }

    private fun goToInstallationStep2() {
        navigateWithTransition(R.id.installationStep2Fragment, TransitionType.SLIDE)
    }

    /**
     * Uses the fragment's lifecycleScope rather than the view's; an abort already recorded in
     * status2 shows the dialog instead of reconnecting.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        lifecycleScope.launch {
            if (viewModel.status2.value == PreviewPlaybackState.UNAVAILABLE_ABORT) {
                showMoveOnDialog()
            } else {
                viewModel.startConnection()
            }
        }
    }


    override fun onPause() {
        super.onPause()

        // Cleared after super.onPause, so an abort emitted from here on leaves the dialog to the
        // next onResume.
        resumed = false
        // allowReconnect is called only when the preview was playing at the moment of pausing.
        if (viewModel.status2.value == PreviewPlaybackState.PLAYING) {
            viewModel.allowReconnect()
        }
    }

    override fun onStop() {
        super.onStop()

        // Runs on every stop, after onPause, so each return to the screen goes through onResume
        // again.
        viewModel.reset()
    }
}

/*
 * Inflates the tutorial layout and wires its two buttons. The confirm button returns to the main
 * activity through navigateToMain. The skip button opens the settings destination and logs a skip
 * event for this screen.
 */
package com.talvario.gemini.ui.hba

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.ui.binding.HbaTutorialBinding
import com.talvario.gemini.dashcam.R

class HBATutorialFragment : BaseTutorialFragment() {

    companion object {
        private const val SCREEN_NAME = "HBATutorialFragment"
    }

    private lateinit var tutorialBinding: HbaTutorialBinding

    private fun onCloseClicked(view: View) {
        navigateToMain()
    }

    /**
     * Navigation runs before the analytics call, but the event still names this screen, because
     * getScreen always returns AUDIO_ALERTS_TUTORIAL whatever the new destination is.
     */
    private fun onNoThanksClicked(view: View) {
        navigateToDestination(R.id.hbaSettingsFragment)
        app.analytics.logEvent(
            screen = getScreen(),
            event = "AudioAlertsNoThanks"
        )
    }

    override fun onViewBound(savedInstanceState: Bundle?) {
        super.onViewBound(savedInstanceState)

        // The cast holds because createBinding always inflates HbaTutorialBinding; the
        // lateinit field is unset until this runs.
        tutorialBinding = binding as HbaTutorialBinding

        tutorialBinding.skipTutorial.setOnClickListener(::onNoThanksClicked)
        tutorialBinding.gotItButton.setOnClickListener(::onCloseClicked)
    }

    override fun getScreen(): AppScreen = AppScreen.AUDIO_ALERTS_TUTORIAL

    /**
     * Passing false leaves it to the caller to attach the root to the fragment's container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return HbaTutorialBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String = SCREEN_NAME
}

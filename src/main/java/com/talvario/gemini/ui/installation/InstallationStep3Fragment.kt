/*
 * Shows the charger cable step and moves on to the indicator lights screen. Its back arrow
 * navigates to installationStep2Fragment with a BACK transition instead of popping the stack.
 * Continue logs an event and slides forward, and the video link plays the install video.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import app.ui.binding.InstallationStep3FragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class InstallationStep3Fragment : OnboardingBaseFragment() {
    override fun getDefaultArgs(): AppScreen = AppScreen.OB_CHARGER_CABLE

    override fun getScreenName(): String = "InstallationStep3Fragment"

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // Valid only while inflateBinding returns InstallationStep3FragmentBinding.
        val binding = binding as InstallationStep3FragmentBinding

        binding.toolBarLayout.toolBar.setNavigationOnClickListener {
            navigateWithTransition(R.id.installationStep2Fragment, TransitionType.BACK)
        }
        binding.toolBarLayout.needHelp.setOnClickListener {
            showOnboardingHelp()
        }

        binding.continueButton.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "Continue")
            // The back arrow on the lights screen points to installationStep3Fragment, so the two
            // steps link to each other by id.
            navigateWithTransition(R.id.lightsFragment, TransitionType.SLIDE)
        }
        binding.watchVideo.setOnClickListener {
            showInstallVideo()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        InstallationStep3FragmentBinding.inflate(inflater, container, false)
}

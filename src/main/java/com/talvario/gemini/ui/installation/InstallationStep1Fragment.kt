/*
 * Shows the windshield preparation step and leads to the live preview introduction. Back goes to
 * the activation screen by explicit destination with a BACK transition. Continue logs an analytics
 * event and slides to the live preview intro, and the video link plays the install video.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import app.ui.binding.InstallationStep1FragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class InstallationStep1Fragment : OnboardingBaseFragment() {
    override fun getDefaultArgs(): AppScreen = AppScreen.OB_PREP_WINDSHIELD

    override fun getScreenName(): String = "InstallationStep1Fragment"

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as InstallationStep1FragmentBinding

        binding.toolBarLayout.toolBar.setNavigationOnClickListener {
            navigateWithTransition(R.id.activationFragment, TransitionType.BACK)
        }
        binding.toolBarLayout.needHelp.setOnClickListener {
            showOnboardingHelp()
        }

        binding.continueButton.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "Continue")
            // The back arrow on onboardingLivePreviewIntro targets installationStep1Fragment, so
            // these two screens link to each other by destination id.
            navigateWithTransition(R.id.onboardingLivePreviewIntro, TransitionType.SLIDE)
        }
        binding.watchVideo.setOnClickListener {
            showInstallVideo()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        InstallationStep1FragmentBinding.inflate(inflater, container, false)
}

/*
 * Shows the indicator lights step and moves the user on to the bookmark button screen. Unlike
 * screens that pop the back stack, its back arrow navigates to the explicit
 * installationStep3Fragment destination with a BACK transition.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import app.ui.binding.LightsFragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class IndicatorLightsFragment : OnboardingBaseFragment() {
    override fun getDefaultArgs(): AppScreen = AppScreen.OB_LIGHT_INDICATOR

    override fun getScreenName(): String = "IndicatorLightsFragment"

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // Relies on inflateBinding returning LightsFragmentBinding.
        val binding = binding as LightsFragmentBinding
        binding.layoutOnBoardingToolbar.toolBar.setNavigationOnClickListener {
            navigateWithTransition(R.id.installationStep3Fragment, TransitionType.BACK)
        }

        binding.layoutOnBoardingToolbar.needHelp.setOnClickListener {
            showOnboardingHelp()
        }

        binding.continueButton.setOnClickListener {
            // Logs the Continue event against defaultArgs before navigating to the bookmark button
            // step.
            app.analytics.trackEvent(defaultArgs, "Continue")
            navigateWithTransition(R.id.bookmarkButton2Fragment, TransitionType.SLIDE)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        LightsFragmentBinding.inflate(inflater, container, false)
}

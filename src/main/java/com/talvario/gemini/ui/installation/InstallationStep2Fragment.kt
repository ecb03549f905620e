/*
 * Shows the step for attaching the device and moves on to the charger cable step. Both the toolbar
 * back arrow and the live preview text pop the nav back stack, so they land on whatever screen
 * opened this one rather than on a fixed destination.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.InstallationStep2FragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class InstallationStep2Fragment : OnboardingBaseFragment() {
    override fun getDefaultArgs(): AppScreen = AppScreen.OB_ATTACH_DRIVESCAPE

    override fun getScreenName(): String = "InstallationStep2Fragment"

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as InstallationStep2FragmentBinding

        binding.toolBarLayout.toolBar.setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        binding.toolBarLayout.needHelp.setOnClickListener { showOnboardingHelp() }

        binding.continueButton.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "Continue")
            // The back arrow on step 3 targets installationStep2Fragment by id, so this forward
            // hop and that backward one mirror each other.
            navigateWithTransition(R.id.installationStep3Fragment, TransitionType.SLIDE)
        }
        // Tapping the live preview text does the same as the back arrow: it returns to the
        // previous destination and logs no event.
        binding.txtLivePreview.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        InstallationStep2FragmentBinding.inflate(inflater, container, false)
}

/*
 * Offers two ways to link the device during onboarding: scanning a QR code or entering details by
 * hand. Each choice is logged to analytics and then opened with a slide transition. The toolbar
 * back arrow pops the nav back stack rather than going to a fixed screen, and the help link opens
 * the shared onboarding help.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.LinkDrivescapeOptionsFragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class DriveScapeLinkingOptionsFragment : OnboardingBaseFragment() {
    override fun getDefaultArgs(): AppScreen = AppScreen.OB_LINK_OPTIONS

    override fun getScreenName(): String = "DriveScapeLinkingOptionsFragment"

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast holds only because inflateBinding below returns this binding type; changing one
        // without the other throws ClassCastException.
        val binding = binding as LinkDrivescapeOptionsFragmentBinding
        binding.toolBarLayout.toolBar.setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        binding.toolBarLayout.needHelp.setOnClickListener { showOnboardingHelp() }

        binding.butScanQrcode.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "ScanQRCode")
            navigateWithTransition(R.id.lteQRCodeFragment, TransitionType.SLIDE)
        }

        binding.butEnterManually.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "Manual")
            navigateWithTransition(R.id.lteManualProvisioningFragment, TransitionType.SLIDE)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        LinkDrivescapeOptionsFragmentBinding.inflate(inflater, container, false)
}

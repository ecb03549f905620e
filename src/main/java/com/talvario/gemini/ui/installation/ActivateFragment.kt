/*
 * Handles one onboarding step screen. It inflates its view binding, then wires the toolbar back
 * arrow, the help icon, the continue button and the watch-video link to handlers that call helpers
 * inherited from OnboardingBaseFragment. Back returns to the physical plug-in step. Continue first
 * logs the tap, then slides forward to installation step one.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.ui.binding.ActivateFragmentBinding
import app.util.TransitionType
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class ActivateFragment : OnboardingBaseFragment() {

    private fun onNavigationBackClicked(view: View) {
        navigateWithTransition(R.id.physicalPlugInFragmentFragment, TransitionType.BACK)
    }

    private fun onNeedHelpClicked(view: View) {
        showOnboardingHelp()
    }

    private fun onContinueClicked(view: View) {
        // defaultArgs resolves to getDefaultArgs below, so the click is recorded against
        // OB_ACTIVATE before navigation begins.
        app.analytics.logButtonClick(defaultArgs, "Continue")
        navigateWithTransition(R.id.installationStep1Fragment, TransitionType.SLIDE)
    }

    private fun onWatchVideoClicked(view: View) {
        showInstallVideo()
    }

    override fun getDefaultArgs(): AppScreen = AppScreen.OB_ACTIVATE

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Passing false leaves attaching the returned root to container for the fragment
        // framework.
        return ActivateFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast holds only because inflateBinding returns an ActivateFragmentBinding; changing
        // one without the other throws ClassCastException here.
        with(binding as ActivateFragmentBinding) {
            // The back arrow uses the toolbar's navigation listener, not a plain click listener,
            // so taps on the navigation icon are what trigger it.
            val navBackBtn = toolBarLayout.toolBar
            val needHelp = toolBarLayout.needHelp
            val continueBtn = bottomBtnLayout.butContinue
            val watchVideo = bottomBtnLayout.watchVideo
            navBackBtn.setNavigationOnClickListener { onNavigationBackClicked(it) }
            needHelp.setOnClickListener { onNeedHelpClicked(it) }
            continueBtn.setOnClickListener { onContinueClicked(it) }
            watchVideo.setOnClickListener { onWatchVideoClicked(it) }
        }
    }

    override fun getScreenName(): String = "ActivateFragment"

}

/*
 * Handles one onboarding step screen. It inflates its binding and connects toolbar back, help and
 * continue controls to inherited navigation helpers. Back returns to the lights step with a back
 * transition. Continue slides forward to the camera settings step, and unlike the activate step it
 * logs no button click.
 */
package com.talvario.gemini.ui.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.ui.binding.BookmarkButton2FragmentBinding
import app.util.TransitionType
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class BookmarkButton2Fragment : OnboardingBaseFragment() {

    private fun onBackClicked(view: View) {
        navigateWithTransition(R.id.lightsFragment , TransitionType.BACK)
    }

    private fun onNeedHelpClicked(view: View) {
        showOnboardingHelp()
    }

    private fun onCameraSettingsClicked(view: View) {
        navigateWithTransition(R.id.cameraSettingFragment, TransitionType.SLIDE)
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast relies on inflateBinding returning a BookmarkButton2FragmentBinding; the two
        // must change together or this line throws ClassCastException.
        with(binding as BookmarkButton2FragmentBinding) {
            val navBackButton = toolBarLayout.toolBar
            val helpButton = toolBarLayout.needHelp
            // continueButton sits directly on the binding here, not inside a bottom button layout
            // as on the activate screen.
            val nextButton = continueButton
            navBackButton.setNavigationOnClickListener { onBackClicked(it) }
            helpButton.setOnClickListener { onNeedHelpClicked(it) }
            nextButton.setOnClickListener { onCameraSettingsClicked(it) }
        }
    }

    override fun getDefaultArgs(): AppScreen = AppScreen.OB_BOOKMARK

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return BookmarkButton2FragmentBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String = "BookmarkButton2Fragment"

}

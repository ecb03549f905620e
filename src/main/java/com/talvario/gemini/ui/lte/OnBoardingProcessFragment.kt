/*
 * Drives the onboarding welcome screen, where the continue button picks the next step from the
 * latest VehiclesResponse held by RxEventBus. If getActiveDriveScapeVehicles returns anything,
 * InstallGeminiActivity starts and this activity finishes. If vehicles exist but none are returned
 * by that call, the screen slides to the linking-options fragment. If no response is present or
 * its list is empty, the vehicle-not-found dialog shows. The help icon opens onboarding help, and
 * the tutorial appears when its preference key is absent.
 */
package com.talvario.gemini.ui.lte

import app.analytics.AppScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import app.ui.binding.OnboardingProcessBinding
import app.util.TransitionType
import tutorial.TutorialHelper

class OnBoardingProcessFragment : OnboardingBaseFragment() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return OnboardingProcessBinding.inflate(inflater, container, false)
    }

    override fun getScreenName() = "OnBoardingProcessFragment"

    override fun getDefaultArgs() = AppScreen.OB_WELCOME

    private fun onNeedHelpClick(view: View) {
        showOnboardingHelp()
    }

    private fun onContinueClick(view: View) {
        // This reads the value already held by the bus instead of waiting for a new one, so the
        // choice depends on whatever response was published last; presence is checked before get
        // is called.
        val vehicles = RxEventBus.currentValue(VehiclesResponse::class.java)
        // The press is logged under this screen's AppScreen constant before any branch runs, so
        // every tap is counted, whatever the outcome.
        getApp().analytics.logButtonClick(getDefaultArgs(), "Next")
        if (vehicles.isPresent()) {
            CLog.d(getScreenName(), "Vehicle :${vehicles.get()}")
            if (vehicles.get().vehicles.size > 0) {
                // vehicles existing needing to be linked check if we have active drive scape vehicles
                if (vehicles.get().getActiveDriveScapeVehicles().isNotEmpty()) {
                    hostActivity.startActivityAndFinish(InstallGeminiActivity::class.java)
                } else {
                    navigateWithTransition(R.id.linkingOptionsFragment, TransitionType.SLIDE)
                }
            } else {
                showVehicleNotFoundDialog()
            }

        } else {
            CLog.d(getScreenName(), "No Vehicles returned")
            showVehicleNotFoundDialog()
        }
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as OnboardingProcessBinding
        val iconNeedHelp = binding.needHelp
        val btnContinue = binding.continueButton
        iconNeedHelp.setOnClickListener(::onNeedHelpClick)
        btnContinue.setOnClickListener(::onContinueClick)
        // Only the key's presence is tested, not its stored value, so the tutorial reappears on
        // every view until something writes that key.
        if (!getApp().preferences.contains("IS_TUTORIAL_COMPLETED_KEY")) {
            TutorialHelper.showTutorial(this)
        }
    }
}

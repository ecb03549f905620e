/*
 * Introduces the live preview step and lets the user into it only while Wi-Fi is on. The injected
 * WifiManager is read on each Continue tap, so turning Wi-Fi on and tapping again succeeds without
 * reopening the screen. When Wi-Fi is off, an analytics event is logged and a dialog with a single
 * OK button explains the requirement. Back returns to installation step 1 by destination id, and
 * the video link plays the install video.
 */
package com.talvario.gemini.ui.installation

import android.app.AlertDialog
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.TransitionType
import app.analytics.AppScreen
import app.ui.binding.OnboardingLivePreviewIntroBinding
import com.talvario.gemini.dashcam.R
import javax.inject.Inject

class OnboardingLivePreviewIntroFragment :  HiltOnboardingLivePreviewIntroFragment()  {

    override fun getDefaultArgs(): AppScreen = AppScreen.ONBOARDING_LIVE_PREVIEW_INTRO
    /**
     * Filled by injection; reading it before injection throws
     * UninitializedPropertyAccessException, and here it is only read inside the click listener.
     */
    @Inject lateinit var wifiManager: WifiManager

    override fun getScreenName(): String = "OnboardingLivePreviewIntroFragment"


    private fun showWifiOffDialog() {
        app.analytics.trackEvent(defaultArgs, "WifiOffDialog")

        val alertDialogBuilder = AlertDialog.Builder(n1()).apply {
            setTitle(R.string.live_preview_wifi_required_title)
            setMessage(R.string.live_preview_wifi_required_message)
            setNegativeButton(android.R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }
        val alertDialogBox = alertDialogBuilder.create()
        alertDialogBox.show()
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as OnboardingLivePreviewIntroBinding

        binding.toolBarLayout.toolBar.setNavigationOnClickListener {
            navigateWithTransition(
                R.id.installationStep1Fragment,
                TransitionType.BACK
            )
        }

        binding.toolBarLayout.needHelp.setOnClickListener {
            showOnboardingHelp()
        }

        binding.continueButton.setOnClickListener {
            if (wifiManager.isWifiEnabled) {
                app.analytics.trackEvent(defaultArgs, "AccessLivePreviewButton")
                navigateWithTransition(R.id.onboardingLivePreview, TransitionType.SLIDE)
            } else {
                showWifiOffDialog()
            }
        }

        binding.watchVideo.setOnClickListener {
            showInstallVideo()
        }

        // The button is enabled whatever the Wi-Fi state, because the Wi-Fi check happens in the
        // click listener rather than here.
        binding.continueButton.isEnabled = true
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        OnboardingLivePreviewIntroBinding.inflate(inflater, container, false)
}

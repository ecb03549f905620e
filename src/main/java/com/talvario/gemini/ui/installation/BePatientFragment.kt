/*
 * Ends onboarding. When its view is created, it marks the user as onboarded in app preferences and
 * wires its buttons. Continue logs the tap, writes the same flag and asks the hosting CmtActivity
 * to open MainActivity. Back does not pop the stack; it fires a deep-link pending intent into the
 * install navigation graph at the camera settings destination.
 */
package com.talvario.gemini.ui.installation

import android.app.PendingIntent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDeepLinkBuilder
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.ui.binding.BePatientFragmentBinding
import com.talvario.gemini.CmtActivity
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.MainActivity
import com.talvario.gemini.MetricCollection
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.CLog

class BePatientFragment : MetricCollection() {

    // Going back relaunches the install flow at the camera settings screen via a deep link.
    private fun onDeepLinkClicked(view: View) {
        val ctx = requireContext()
        // The builder targets InstallGeminiActivity with the new install graph, so the destination
        // opens inside that activity, not the current one.
        val pendingIntent = NavDeepLinkBuilder(ctx)
            .setGraph(R.navigation.new_install_gemini_nav_graph)
            .setDestination(R.id.cameraSettingFragment)
            .setComponentName(InstallGeminiActivity::class.java)
            .createPendingIntent()
        // send throws CanceledException if the intent can no longer be used. The failure goes to
        // both Logcat and CLog under the screen name, and the user stays on this screen.
        try {
            pendingIntent.send()
        } catch (ex: PendingIntent.CanceledException) {
            Log.e(screenName, "Deep Link failed")
            CLog.e(screenName, "Deep Link failed")
            ex.printStackTrace()
        }
    }

    private fun onNeedHelpClicked(view: View) {
        showOnboardingHelp()
    }

    private fun onContinueClicked(view: View) {
        app.analytics.logButtonClick(defaultArgs, "Continue")
        // apply writes asynchronously, so in-memory reads see the flag at once even if it has not
        // reached disk when MainActivity starts.
        app.preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", true).apply()
        (activity as CmtActivity).navigateTo(MainActivity::class.java, true)
    }


    override fun G2() {
        super.G2()
        screenName
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        with(binding as BePatientFragmentBinding) {
            val continueButton = continueButton
            val navBackBtn = toolbar.toolbar
            val needHelp = toolbar.needHelpIcon
            navBackBtn.setNavigationOnClickListener { onDeepLinkClicked(it) }
            // The onboarded flag is set as soon as the view exists, before any button is tapped.
            app.preferences.edit().apply { putBoolean("IS_USER_ONBOARDED_KEY", true) }.apply()
            needHelp.setOnClickListener { onNeedHelpClicked(it) }
            continueButton.setOnClickListener { onContinueClicked(it) }
        }
    }

    override fun getDefaultArgs(): AppScreen = AppScreen.OB_BE_PATIENT_INFO

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return BePatientFragmentBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String = "DashCamWakingFragment"
}

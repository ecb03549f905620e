/*
 * Shows an onboarding screen that either sends the user to link an outside driver app through a
 * deep link or checks whether they are already enrolled. Two paths read enrollment from the
 * get_profile endpoint. checkEnrollmentStatus runs on every onPause and acts only on an ENABLED
 * status. checkEnrollmentAndNavigate runs from the already-registered link and sends every other
 * status to contactSupportFragment. ENABLED stores IS_ENROLLED_ENABLED_KEY and shows a dialog
 * whose OK runs checkProvisioningState, which either ends onboarding in MainActivity or hands off
 * to BePatientActivity. Each network step first checks isConnected, and the offline dialogs retry
 * the same step.
 */
package com.talvario.gemini.ui.installation

import app.analytics.AppScreen
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.BePatientActivity
import com.talvario.gemini.CmtActivity
import com.talvario.gemini.MainActivity
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R
import app.ui.binding.BrickwallBinding
import com.talvario.gemini.types.Profile
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.ProvisioningState
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester

/**
 * Declares no fields of its own; the binding, app, isConnected and navigation helpers all come
 * from OnboardingBaseFragment.
 */
class BrickWallFragment : OnboardingBaseFragment() {
    override fun getScreenName(): String = "BrickWallFragment"

    override fun getDefaultArgs(): AppScreen = AppScreen.OB_UBER_BRICKWALL

    companion object

    /**
     * Looks only at the first entry from getActiveDriveScapeVehicles. For [A with SUCCESS, B
     * pending] the user is marked onboarded and MainActivity opens; for [A pending, B with
     * SUCCESS] BePatientActivity opens. An empty active list, or being offline, leaves the screen
     * unchanged and shows no message.
     */
    private fun checkProvisioningState() {

        if (isConnected) {
            PassThruRequester(requireContext()).get(
                "/mobile/v3/get_vehicles_v2",
                VehiclesResponse::class.java,
                object : OnNextObserver<Any>() {
                    override fun onNext(t: Any) {
                        // Relies on get delivering an instance of the VehiclesResponse class it
                        // was given, since the cast throws otherwise.
                        handleResponse(t as VehiclesResponse)
                    }

                    fun handleResponse(vehiclesResponse: VehiclesResponse) {
                        CLog.i(
                            screenName,
                            "checkProvisioningState : $vehiclesResponse"
                        )
                        val activeVehicles = vehiclesResponse.getActiveDriveScapeVehicles()
                        if (activeVehicles.isNotEmpty()) {
                            // Any state other than SUCCESS, including states still in progress,
                            // replaces this activity with BePatientActivity.
                            when (activeVehicles[0].provisioning_state) {
                                ProvisioningState.SUCCESS -> {
                                    // show onboarding success
                                    app.getUserPreferences().edit().putBoolean("IS_USER_ONBOARDED_KEY", true).apply()
                                    (activity as CmtActivity).navigateTo(MainActivity::class.java, true)
                                }
                                else -> hostActivity.startActivityAndFinish(
                                    BePatientActivity::class.java
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        CLog.e(
                            screenName,
                            "checkProvisioningState : error " + e.message
                        )
                        // A failed vehicle request is handled like an unfinished provisioning: the
                        // user moves on to BePatientActivity instead of staying here.
                        hostActivity.startActivityAndFinish(BePatientActivity::class.java)
                    }
                }, false)

        }
    }
    /**
     * Each click handler receives the fragment as a parameter, and none of them uses the View
     * argument.
     */
    private fun onNeedHelpClicked(brickWallFragment: BrickWallFragment, view: View) { brickWallFragment.showOnboardingHelp() }

    private fun onLinkDriveScapeClicked(
        brickWallFragment: BrickWallFragment,
        view: View?
    ) {
        // Logs LinkDriveScape under this screen's AppScreen before the user leaves for the deep
        // link target or its store page.
        brickWallFragment.app.analytics.logEvent(brickWallFragment.defaultArgs, "LinkDriveScape")
        brickWallFragment.openUberApp()
    }

    private fun onAlreadyRegisteredClicked(brickWallFragment1: BrickWallFragment,view: View?) {
        brickWallFragment1.app.analytics.logEvent(brickWallFragment1.defaultArgs, "AlreadyRegistered")
        // The server's enrollment status decides between the enrollment dialog and the
        // contact-support screen.
        brickWallFragment1.checkEnrollmentAndNavigate()
    }
    /**
     * Starts the uber_deeplink URI only when at least one installed activity resolves it, so
     * startActivity is never handed an intent nothing can handle.
     */
    private fun openUberApp() {
        val uri = Uri.parse(getString(R.string.uber_deeplink))
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        val packageManager: PackageManager = requireContext().packageManager
        val activities: List<ResolveInfo> = packageManager.queryIntentActivities(likeIng, 0)
        val isIntentSafe: Boolean = activities.size > 0
        if (isIntentSafe) {
            startActivityForResult(likeIng, 1)
        } else {
            // Uber app not installed: open its Play Store page instead
            val run = Intent(Intent.ACTION_VIEW)
            run.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab.driver")
            // setPackage limits the https intent to the Play Store app so a browser cannot take
            // it; resolveActivity then confirms the store is installed before it is started.
            run.setPackage("com.android.vending")
            if (run.resolveActivity(packageManager) != null) {
                startActivity(run)
            } else {
                Log.e("BrickWallFragment", "Play Store app not found on device")
                showShortToast("Please make sure Play Store is installed on your device")
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Rechecks enrollment each time the fragment pauses, for example when openUberApp hands
        // off to another app. The reply can arrive after the fragment is detached, which is why
        // the callbacks below test isAdded.
        checkEnrollmentStatus()

    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        // The cast depends on inflateBinding returning a BrickwallBinding.
        val binding = binding as BrickwallBinding

        val needHelpImage = binding.needHelpIcon
        val uberLinkButton = binding.linkContinueButton
        val alreadyRegisteredLink = binding.alreadyLinkedLink

        needHelpImage.setOnClickListener { view -> onNeedHelpClicked(this, view) }

        uberLinkButton.setOnClickListener { view -> onLinkDriveScapeClicked(this, view) }
        // clicked on already registered for enrollment
        alreadyRegisteredLink.setOnClickListener {
            view: View -> onAlreadyRegisteredClicked(this,view)
        }
    }
    /**
     * Dismisses the offline dialog and reruns checkEnrollmentStatus, which tests isConnected again
     * and may show the same dialog again.
     */
    private fun onEnrollmentRetry(brickWallFragment: BrickWallFragment, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        brickWallFragment.checkEnrollmentStatus()
    }
    /**
     * Unlike checkEnrollmentAndNavigate, this ignores every status except ENABLED; a value such as
     * PENDING shows nothing and keeps the user on this screen.
     */
    fun checkEnrollmentStatus() {
        if (isConnected) {
            PassThruRequester(requireContext()).get(
                "/mobile/v3/get_profile",
                null,
                null,
                null,
                Profile::class.java,
                object : OnNextObserver<Any>() {
                    override fun onNext(t: Any) {
                        handleProfile(t as Profile)
                    }

                    fun handleProfile(appServerResponse: Profile) {
                        CLog.i(
                            "BrickWallFragment",
                            "Profile : " + appServerResponse.enrollment_status
                        )
                        // Stops if the fragment was detached while the request ran, because
                        // building the dialog needs an attached context.
                        if (!isAdded) return

                        // The comparison is exact and case-sensitive, so a status of "enabled"
                        // would not match.
                        if (appServerResponse.enrollment_status.equals("ENABLED")) {
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(context)
                            builder.setMessage(R.string.feedback_after_installation)
                            // Because the dialog cannot be cancelled, its OK button is the only
                            // way out, and it always goes on to checkProvisioningState.
                            builder.setCancelable(false)
                            app.getUserPreferences().edit().putBoolean("IS_ENROLLED_ENABLED_KEY", true).apply()
                            builder.setTitle(R.string.feedback_after_installation_title)
                            builder.setNegativeButton("OK") { dialog, _ ->
                                checkProvisioningState()

                            }
                            val dialog: AlertDialog = builder.create()
                            dialog.show()
                        }
                    }

                    override fun onError(e: Throwable) {
                        CLog.e("BrickWallFragment", "Profile : error " + e.message)
                        if (!isAdded) return

                        // This error dialog is left cancelable, so dismissing it without Retry
                        // means no further check runs until the next onPause.
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(this@BrickWallFragment.requireContext())
                        builder.setTitle(R.string.internet_problem_title)
                        // The string resource is parsed as HTML, so markup inside
                        // unknown_registration_error is rendered.
                        builder.setMessage(Html.fromHtml(getString(R.string.unknown_registration_error), Html.FROM_HTML_MODE_LEGACY))

                        builder.setPositiveButton(R.string.retry) { dialog, which ->
                            dialog.dismiss() // This dismisses the dialog
                            checkEnrollmentStatus()

                        }
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                    }
                }, null, false)
        } else {
            // Offline: a non-cancelable dialog whose only button retries through
            // onEnrollmentRetry.
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(this@BrickWallFragment.requireContext())
            builder.setTitle(R.string.internet_problem_title)
            builder.setMessage(R.string.internet_problem_msg)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.retry) { dialog, which ->
                onEnrollmentRetry(this@BrickWallFragment, dialog, which)
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }
    private fun onEnrollmentSupportRetry(brickWallFragment: BrickWallFragment, dialog: DialogInterface, which: Int) {


        dialog.dismiss()
        // Reruns checkEnrollmentAndNavigate rather than checkEnrollmentStatus, so a non-ENABLED
        // result still leads to contact support.
        brickWallFragment.checkEnrollmentAndNavigate()

    }
    /**
     * ENABLED leads to the same stored flag, dialog and provisioning check as
     * checkEnrollmentStatus; every other status goes to contactSupportFragment.
     */
    fun checkEnrollmentAndNavigate() {
        if (isConnected) {
            PassThruRequester(requireContext()).get(
                "/mobile/v3/get_profile",
                null,
                null,
                null,
                Profile::class.java,
                object : OnNextObserver<Any>() {
                    override fun onNext(t: Any) {
                        handleProfile(t as Profile)
                    }

                    fun handleProfile(appServerResponse: Profile) {
                        CLog.i(
                            "BrickWallFragment",
                            "Profile : " + appServerResponse.enrollment_status
                        )

                        // Any value other than exactly ENABLED, such as DISABLED, goes to contact
                        // support, so the else-if below only ever sees ENABLED.
                        if(!appServerResponse.enrollment_status.equals("ENABLED")){
                            navigate(R.id.contactSupportFragment)
                        } else if (appServerResponse.enrollment_status.equals("ENABLED")) {
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(context)
                            builder.setMessage(R.string.feedback_after_installation)
                            builder.setCancelable(false)
                            app.getUserPreferences().edit().putBoolean("IS_ENROLLED_ENABLED_KEY", true).apply()
                            builder.setTitle(R.string.feedback_after_installation_title)
                            builder.setNegativeButton("OK") { dialog, _ ->
                                checkProvisioningState()

                            }
                            val dialog: AlertDialog = builder.create()
                            dialog.show()
                        }
                    }

                    override fun onError(e: Throwable) {
                        CLog.e("BrickWallFragment", "Profile : error " + e.message)
                        Log.e("BrickWallFragment", "Profile :" + e.message)
                        // On failure this both navigates to contactSupportFragment and shows a
                        // non-cancelable dialog whose Retry runs this method again.
                        navigate(R.id.contactSupportFragment)
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(this@BrickWallFragment.requireContext())
                        builder.setTitle(R.string.internet_problem_title)
                        builder.setMessage(Html.fromHtml(getString(R.string.unknown_registration_error), Html.FROM_HTML_MODE_LEGACY))
                        builder.setCancelable(false)
                        builder.setPositiveButton(R.string.retry) { dialog, which ->
                            dialog.dismiss() // This dismisses the dialog
                            checkEnrollmentAndNavigate()

                        }
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                    }
                }, null, false)
        } else {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(this@BrickWallFragment.requireContext())
            builder.setTitle(R.string.internet_problem_title)
            builder.setMessage(R.string.internet_problem_msg)
            builder.setCancelable(false)
            // Retry goes through onEnrollmentSupportRetry back to this method.
            builder.setPositiveButton(R.string.retry) { dialog, which ->
                onEnrollmentSupportRetry(this, dialog, which)

            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        // The view is inflated without attaching it to container, which leaves adding it to the
        // fragment framework.
        return BrickwallBinding.inflate(inflater, container, false)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        "Returned $requestCode"
    }
}

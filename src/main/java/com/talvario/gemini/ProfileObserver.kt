/*
 * Handles the result of a profile request and routes the user by enrollment status. fetchProfile
 * in VehicleSettingsHandler creates this observer, and onNext casts the response and passes it to
 * onProfileReceived. That method either ends at BrickWallActivity, shows a one-button dialog, or
 * marks enrollment and asks the handler to check the current vehicle. A failed request shows a
 * retry dialog whose button calls fetchProfile again with a new observer, so each failure offers
 * another retry.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.Profile
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver

internal class ProfileObserver(
        private val instance: BaseFragment,
        private val handler: VehicleSettingsHandler,
        private val context: Context,
) : OnNextObserver<Any>() {
    override fun onNext(response: Any) {
        // The requester is registered with Profile::class.java, so any other type here throws
        // ClassCastException.
        onProfileReceived(response as Profile)
    }

    override fun onError(e: Throwable) {
        CLog.w("VehicleSettingsHandler", "Profile : error " + e.message)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.internet_problem_title)
        // Flag 0 is the legacy HTML mode, so markup in the string resource is rendered rather than
        // shown as text.
        builder.setMessage(Html.fromHtml(context.getString(R.string.unknown_registration_error), 0))
        builder.setPositiveButton(R.string.retry) { dialog, which ->
            onRetryClicked(handler, context, instance, dialog, which)
        }
        builder.create().show()
    }

    fun onProfileReceived(appServerResponse: Profile) {
        CLog.i("VehicleSettingsHandler", "Profile : ${appServerResponse.enrollment_status}")
        // Any status other than exactly "ENABLED" sends the user to BrickWallActivity and finishes
        // the current activity.
        if (appServerResponse.enrollment_status != "ENABLED") {
            instance.hostActivity.startActivityAndFinish(BrickWallActivity::class.java)
        } else if (!instance.app.preferences.getBoolean("IS_USER_ONBOARDED_KEY", false)) {
            // Reached only with status ENABLED and the onboarded flag false or absent; the dialog
            // cannot be cancelled, so OK is the only way on.
            val builder = AlertDialog.Builder(instance.hostActivity)
            builder.setTitle(R.string.feedback_after_installation_title)
            builder.setMessage(R.string.feedback_after_installation)
            builder.setCancelable(false)
            builder.setNegativeButton("OK") { dialog, which ->
                onEnrollDialogConfirmed(instance, handler, context, dialog, which)
            }
            builder.create().show()
        } else {
            instance.app.preferences.edit().putBoolean("IS_ENROLLED_ENABLED_KEY", true).apply()
            handler.checkIfCurrentVehicleIsActive(context, instance.hostActivity)
        }
    }

    /**
     * Runs the same two steps as the onboarded branch: persist the enrolled flag, then start the
     * vehicle check.
     */
    private fun onEnrollDialogConfirmed(instance: BaseFragment, handler: VehicleSettingsHandler, context: Context, dialog: DialogInterface, which: Int) {
        instance.app.preferences.edit().putBoolean("IS_ENROLLED_ENABLED_KEY", true).apply()
        handler.checkIfCurrentVehicleIsActive(context, instance.hostActivity)
    }

    private fun onRetryClicked(handler: VehicleSettingsHandler, context: Context, instance: BaseFragment, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        handler.fetchProfile(context, instance)
    }
}

package com.talvario.gemini

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.CallSuper
import com.talvario.gemini.dashcam.R

abstract class OnboardingBaseFragment : BaseFragment() {
    /**
     * Subclasses overriding this must call super.
     */
    @CallSuper
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
    }

    protected fun showVehicleNotFoundDialog() {

        val cancelNegativeClickListener =
            DialogInterface.OnClickListener { d, which -> d.dismiss() }

        // AlertDialog dismisses itself after any button click, so this listener only starts the
        // fetch. An empty result then creates a vehicle.
        val okayPositiveClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                VehicleDbHandler.fetchOrCreateVehicle(n1())
            }

        val builder = AlertDialog.Builder(n1())

        // Set the alert dialog title
        builder.setTitle(R.string.vehicle_not_found_title)

        // Set the alert dialog message
        builder.setMessage(R.string.vehicle_not_found_desc)

        // Add a positive button and its click listener on action button
        builder.setPositiveButton(N1(R.string.yes), okayPositiveClickListener)

        // Add a negative button and its click listener on action button
        builder.setNegativeButton(N1(R.string.no), cancelNegativeClickListener)

        // Finally, make the alert dialog using builder
        val dialog: AlertDialog = builder.create()

        // Display the alert dialog on app interface
        dialog.show()

    }

    protected fun showOnboardingHelp() {
        // Each event is logged before its action runs, so it is recorded even if the navigation or
        // logout that follows does nothing.
        app.analyticsManager.logEvent(mockArgs, "OBHelp")
        val cancelNegativeClickListener =
            DialogInterface.OnClickListener { dialogInterface, which ->
                app.analyticsManager.logEvent(
                    mockArgs, "Cancel"
                )
                dialogInterface.dismiss() }

        val neutralClickListener =
            DialogInterface.OnClickListener { _, _ ->
                app.analyticsManager.logEvent(
                    mockArgs, "Logout"
                )
                showLogoutDialog()
            }

        // Listener names follow their action, not the button slot. Below, the positive slot
        // cancels and the negative slot opens contact support.
        val okayPositiveClickListener =
            DialogInterface.OnClickListener { _, _ ->
                app.analyticsManager.logEvent(
                    mockArgs, "ContactSupport"
                )
                // This navigates to the contact support screen; the same helper opens the
                // installation video in showInstallVideo.
                navigateZoom(R.id.contactSupportFragment)
            }

        val builder = AlertDialog.Builder(n1())

        // Set the alert dialog title
        builder.setTitle(R.string.onboarding_help_dialog_title)

        // Set the alert dialog message
        builder.setMessage(R.string.onboarding_help_dialog_desc)

        // Add a positive button and its click listener on action button
        builder.setPositiveButton(R.string.cancel, cancelNegativeClickListener)

        // Add a neutral button and its click listener on action button
        builder.setNeutralButton(R.string.onboarding_help_dialog_button_logout, neutralClickListener)

        // Add a negative button and its click listener on action button
        builder.setNegativeButton(R.string.onboarding_help_dialog_button_get_support, okayPositiveClickListener)

        // Finally, make the alert dialog using builder
        val dialog: AlertDialog = builder.create()

        // Display the alert dialog on app interface
        dialog.show()
    }

    protected fun showInstallVideo() {
        app.analyticsManager.logEvent(mockArgs, "InstallVideo")
        navigateZoom(R.id.installationVideoFragment)
    }
}

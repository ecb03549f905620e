/*
 * Supplies the contact-support screen's hooks to its base fragment. These cover the layout
 * binding, the toolbar and body text, a minimum length of 20, and the support type read from the
 * current navigation destination's label. They also cover the dialog shown after a submit:
 * dismissing the success dialog returns home, while the failure dialog has no action.
 */
package com.talvario.gemini.ui.support

import app.analytics.AppScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talvario.gemini.dashcam.R
import app.ui.binding.ContactSupportBinding
import app.ids.NavigationHelper

class ContactSupportFragment : BaseContactSupportFragment2() {
    /**
     * Only the success dialog gets a click handler, so only that path leaves the screen.
     */
    override fun onSubmitResult(success: Boolean) {
        if (success) {
            showDialog(
                getString(R.string.got_it),
                getString(R.string.contact_support_sent),
                null,
                { _, _ -> navigateHome() },
            )
        } else {
            showDialog(
                getString(R.string.contact_support_request_failed),
                getString(R.string.request_failed_body),
                null,
                null,
            )
        }
    }

    override fun getMinTicketLength(): Int {
        return 20
    }

    override fun getSupportType(): String? {
        // Any missing link in the chain, such as an empty back stack or a destination with no
        // label, yields null.
        return NavigationHelper.navController(this).currentBackStackEntry?.destination?.label?.toString()
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        // The category comes from AppScreen.SUPPORT, the same value getDefaultArgs returns.
        setSupportMessage(getDefaultArgs().category)
        (binding as ContactSupportBinding).run {
            toolbar.run {
                toolbarHelp.setNavigationOnClickListener { navigateHome() }
                toolbarTitle.text = getString(R.string.menu_contact_support)
            }
            detailText.text = getString(R.string.contact_support_body)
        }
    }

    override fun getDefaultArgs(): AppScreen = AppScreen.SUPPORT

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): ContactSupportBinding {
        // Passing false means the inflated view is not added to the container here.
        return ContactSupportBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String = "ContactSupportFragment"

    companion object
}

/*
 * Shows a landing screen with two sign-in entry points and a terms line whose two phrases open web
 * pages. The get-started button calls startActivityAndFinish with UberLoginActivity and records a
 * click, while the email button navigates to the email login destination. setClickableLinks passes
 * the tapped phrase to TermsLinkClickListener, which maps it to a URL string resource and opens it
 * with an ACTION_VIEW intent. onViewCreatedHook casts binding to WelcomeFragmentBinding, so it
 * depends on inflateBinding returning that type.
 */
package com.talvario.gemini.ui.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.analytics.AppScreen
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.CmtActivity
import com.talvario.gemini.UberLoginActivity
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.CLog
import app.ui.binding.WelcomeFragmentBinding
import extensions.setClickableLinks

class WelcomeFragment : BaseFragment() {
    companion object

    private fun onGetStartedClicked(view: View) {
        // The cast throws ClassCastException if o3() returns anything other than a CmtActivity.
        val activity: CmtActivity = o3() as CmtActivity
        activity.startActivityAndFinish(UberLoginActivity::class.java)

        // The click is tagged with the LANDING screen from getDefaultArgs and the label
        // GetStarted.
        app
            .tracker()
            .trackClick(getDefaultArgs(), "GetStarted")
    }

    protected override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val welcomeFragmentBinding = binding as WelcomeFragmentBinding
        val butGetStarted: View = welcomeFragmentBinding.butUber
        butGetStarted.setOnClickListener { v: View -> onGetStartedClicked(v) }
        // The email sign-in of the auth graph (LoginEmailFragment, then the PIN).
        welcomeFragmentBinding.butEmail.setOnClickListener { navigateZoom(R.id.loginEmailFragment) }

        val termsPolicy: TextView = welcomeFragmentBinding.terms
        val termsLinkClickListener = TermsLinkClickListener()
        // Each phrase must match a branch in onLinkClicked exactly, ampersand included, for its
        // tap to get a URL.
        val linkClickableKeywords = listOf("Terms & Conditions", "Privacy Policy")
        setClickableLinks(
            termsPolicy,
            termsLinkClickListener,
            linkClickableKeywords,
            boldLinks = false,
            underlinedLinks = true
        )
    }

    public override fun getDefaultArgs(): AppScreen {
        return AppScreen.LANDING
    }

    override fun getScreenName(): String = "WelcomeFragment"

    public override fun hasWrapperLayout(): Boolean {
        return false
    }

    public override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ViewBinding {
        return WelcomeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * As a (String) -> Unit it can be passed straight to setClickableLinks, and as an inner class
     * it can call getString and startActivity on the fragment.
     */
    private inner class TermsLinkClickListener : (String) -> Unit {
        override fun invoke(input: String) {
            onLinkClicked(input)
        }

        private fun onLinkClicked(str: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            when (str) {
                "Terms & Conditions" -> {
                    intent.setData(
                        Uri.parse(
                            getString(R.string.terms_and_condition_endpoint)
                        )
                    )
                }

                "Privacy Policy" -> {
                    intent.setData(Uri.parse(getString(R.string.privacy_policy_endpoint)))
                }
            }

            // resolveActivity returns null when no installed app can handle the intent, and
            // checking first keeps startActivity from throwing ActivityNotFoundException.
            if (intent.resolveActivity(p3().packageManager) != null) {
                startActivity(intent)
            } else {
                // With no handler, the user gets a short toast and a debug log entry instead of
                // the page.
                Toast.makeText(
                    p3(),
                    "Please install a browser app to handle this action",
                    Toast.LENGTH_SHORT
                ).show()
                CLog.d(
                    "WelcomeFragment",
                    "No Intent available to handle action"
                )
            }
        }
    }
}

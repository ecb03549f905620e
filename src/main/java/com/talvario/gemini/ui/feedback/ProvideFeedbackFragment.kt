/*
 * Shows a static feedback screen: the toolbar title and body text come from string resources, and
 * the result of a feedback submit is reported in a dialog. The toolbar back button and the success
 * dialog's callback both lead to navigateBack, while a failed submit leaves the user on this
 * screen.
 */
package com.talvario.gemini.ui.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import com.talvario.gemini.dashcam.R
import app.ui.binding.ProvideFeedbackFragmentBinding

class ProvideFeedbackFragment : BaseFragment() {

    companion object {
        private const val NAVIGATION_REQUEST_CODE = 3
    }

    override val screenType: AppScreen
        get() = AppScreen.FEEDBACK

    override fun getScreenName(): String = "ProvideFeedbackFragment"
    override val navigationId: Int
        get() = NAVIGATION_REQUEST_CODE
    /**
     * Label of the destination on top of the back stack, or null when there is no entry,
     * destination or label.
     */
    override val destinationLabel: String?
        get() = findNavController().currentBackStackEntry?.destination?.label?.toString()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return ProvideFeedbackFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The cast holds because createBinding inflates ProvideFeedbackFragmentBinding for this
        // fragment.
        val binding = requireBinding() as ProvideFeedbackFragmentBinding
        val toolbar = binding.toolbar.toolbarHelp
        val toolbarTitle = binding.toolbar.toolbarTitle
        setCategory(screenType.category)
        toolbar.setNavigationOnClickListener { view: View? -> onBackClicked(view) }
        toolbarTitle.text = getString(R.string.menu_feedback)
        binding.detailText.text = getString(R.string.provide_feedback_body)
    }

    /**
     * Only the success dialog gets a callback, so only it returns the user to the previous screen;
     * the failure dialog passes no callback, so nothing here navigates after it.
     */
    override fun showSubmitResult(success: Boolean) {
        if (success) {
            showAlertDialog(
                getString(R.string.got_it),
                getString(R.string.feedback_sent),
                null
            ) { dialog: DialogInterface, which: Int -> this.onFeedbackDialogDismissed(dialog, which) }
        } else {
            showAlertDialog(
                getString(R.string.feedback_request_failed),
                getString(R.string.request_failed_body),
                null,
                null
            )
        }
    }

    private fun onBackClicked(view: View?) {
        navigateBack()
    }

    private fun onFeedbackDialogDismissed(dialog: DialogInterface, which: Int) {
        navigateBack()
    }
}

package com.talvario.gemini.ui.feedback

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import com.talvario.gemini.ui.support.BaseContactSupportFragment
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the feedback form: the support form (text, account, camera and app details, sent to email_support)
 * under the names the feedback screen uses. Any text with more than blanks can be sent, as the form's view
 * model requires.
 */
abstract class BaseFragment : BaseContactSupportFragment() {

    private var injected = false

    abstract val screenType: AppScreen

    /** The request code the screen is known by. */
    abstract val navigationId: Int

    /** The label of the screen's destination, sent as the ticket's screen. */
    abstract val destinationLabel: String?

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding

    abstract fun showSubmitResult(success: Boolean)

    open fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun inject() {
        if (!injected) {
            injected = true
            ((this as GeneratedComponentManagerHolder).generatedComponent() as FeedbackInjector)
                .inject(this as ProvideFeedbackFragment)
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        createBinding(layoutInflater, viewGroup)

    override fun getDefaultArgs(): AppScreen = screenType

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    override fun getSupportType(): String? = destinationLabel

    override fun getMinTicketLength(): Int = 1

    override fun onSubmitResult(success: Boolean) = showSubmitResult(success)

    fun requireBinding(): ViewBinding = checkNotNull(binding) { "no view yet" }

    fun setCategory(category: String) = setSupportMessage(category)

    fun showAlertDialog(
        title: String,
        message: String,
        button: String?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog = showDialog(title, message, button, listener)

    /** Back to the screen the form was opened from. */
    override fun navigateBack() {
        findNavController().navigateUp()
    }
}

@EntryPoint
@InstallIn(FragmentComponent::class)
interface FeedbackInjector {
    fun inject(fragment: ProvideFeedbackFragment)
}

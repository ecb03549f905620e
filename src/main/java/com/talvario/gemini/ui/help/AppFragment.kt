package com.talvario.gemini.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.util.TransitionType
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/**
 * Base of the screens of the main activity's help tab, in the names they use: the screen's tag, binding and
 * analytics screen, a wait message while something loads, and navigation inside the main graph.
 */
abstract class AppFragment : BaseFragment() {

    private var loadingKey: String? = null

    abstract fun getTagName(): String

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding

    abstract fun getScreen(): AppScreen

    open fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun getScreenName(): String = getTagName()

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        createBinding(layoutInflater, viewGroup)

    override fun getDefaultArgs(): AppScreen = getScreen()

    override fun onViewCreatedHook(bundle: Bundle?) {
        super.onViewCreatedHook(bundle)
        onViewCreated(bundle)
    }

    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    fun navigateTo(@IdRes destId: Int) {
        navigateWithTransition(destId, TransitionType.ZOOM)
    }

    fun isAttachedToActivity(): Boolean = isAdded && activity != null

    /** Shows the message in a wait dialog, one at a time, until hideLoading. */
    fun processMessage(message: String) {
        if (loadingKey == null) {
            loadingKey = showProgressDialog(message)
        }
    }

    fun hideLoading() {
        loadingKey = null
        dismissProgressDialogs()
    }
}

internal val MainActivity.analytics: GeminiAnalyticsManager
    get() = (application as BlueBellDemoApplication).analytics

package com.talvario.gemini.ui.home

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.IdRes
import app.analytics.AppScreen
import app.util.TransitionType
import com.talvario.gemini.BaseActivity
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.InAppUpdateManager
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder
import preferences.CameraPreferences

/**
 * Base of the home screen, in the names it uses: its views are set up in initViews once the binding
 * is inflated, it navigates inside the main graph, shows a message or a wait dialog, and reaches the
 * app's analytics and preferences and the activity's in-app update manager.
 */
abstract class BaseFragment : com.talvario.gemini.BaseFragment() {

    private var injected = false
    private var loadingKey: String? = null

    abstract fun getLogTag(): String

    override fun getScreenName(): String = getLogTag()

    open fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onViewCreatedHook(bundle: Bundle?) {
        super.onViewCreatedHook(bundle)
        initViews(bundle)
    }

    override fun inject() {
        if (!injected) {
            injected = true
            ((this as GeneratedComponentManagerHolder).generatedComponent() as HomeInjector).inject(this as HomeFragment)
        }
    }

    fun getAppComponent(): BlueBellDemoApplication = app

    val mActivity: BaseActivity get() = requireActivity() as BaseActivity

    fun getBaseActivity(): BaseActivity = mActivity

    fun navigateTo(@IdRes destId: Int) {
        navigateWithTransition(destId, TransitionType.ZOOM)
    }

    fun showMessage(message: String) {
        mActivity.showMessage(null, message)
    }

    /** Shows the message in a wait dialog, one at a time, until hideLoading. */
    fun showLoading(message: String) {
        if (loadingKey == null) {
            loadingKey = showProgressDialog(message)
        }
    }

    fun hideLoading() {
        loadingKey = null
        dismissProgressDialogs()
    }

    /** True once the update check has started an update the user must take. */
    fun isForceUpdate(): Boolean = mActivity.appUpdateManager.isForceUpdate

    /**
     * The audio alert (hard-brake) tutorial is needed until the phone has learnt the user's
     * hard-brake alert setting, which opening the tutorial stores.
     */
    fun isHbaTutorialNeeded(): Boolean = !CameraPreferences(requireContext()).isHardBrakeAlertStored()
}

internal val BaseActivity.appUpdateManager: InAppUpdateManager
    get() = getCoreEnv()

internal fun BlueBellDemoApplication.screenTracker(): GeminiAnalyticsManager = analytics

internal fun BlueBellDemoApplication.getPreferences(): SharedPreferences = preferences

internal fun GeminiAnalyticsManager.log(screen: AppScreen, event: String) = logEvent(screen, event)

@EntryPoint
@InstallIn(FragmentComponent::class)
interface HomeInjector {
    fun inject(fragment: HomeFragment)
}

package com.talvario.gemini.ui.hba

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen

/**
 * Base of a tutorial screen that plays the demo video: its binding and analytics screen, and
 * navigation inside the tutorial's graph.
 */
abstract class BaseTutorialFragment : HBADemoFragment() {

    abstract fun getScreen(): AppScreen

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        createBinding(layoutInflater, viewGroup)

    override fun getDefaultArgs(): AppScreen = getScreen()

    fun navigateToDestination(@IdRes destId: Int) {
        findNavController().navigate(destId)
    }
}

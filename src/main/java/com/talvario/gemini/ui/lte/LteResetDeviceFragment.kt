/*
 * Shows the reset-device screen: it inflates its own layout binding and wires the toolbar
 * navigation button to go home. It also reports a screen name and an AppScreen constant to
 * BaseFragment.
 */
package com.talvario.gemini.ui.lte

import app.analytics.AppScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.BaseFragment
import app.ui.binding.LteResetDeviceBinding

class LteResetDeviceFragment : BaseFragment() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return LteResetDeviceBinding.inflate(inflater, container, false)
    }

    private fun handleNavigationClick(view: View) {
        navigateHome()
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        // This cast holds only because inflateBinding above returns an LteResetDeviceBinding. The
        // base hook runs first so its setup is in place before the listener is attached.
        val binding = binding as LteResetDeviceBinding
        binding.toolbar.setNavigationOnClickListener(::handleNavigationClick)
    }

    override fun getScreenName() = "LteResetDeviceFragment"

    override fun getDefaultArgs() = AppScreen.FACTORY_RESET

    companion object
}

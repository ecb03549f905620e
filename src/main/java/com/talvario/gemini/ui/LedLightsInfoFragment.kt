/*
 * Shows the LED lights information screen: it inflates its own view binding, then after view
 * creation wires the toolbar's navigation button to return home and sets the header title.
 */
package com.talvario.gemini.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.dashcam.R
import app.ui.binding.LedLightsFragmentBinding

class LedLightsInfoFragment : BaseFragment() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        LedLightsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // This cast holds only because inflateBinding above returns a LedLightsFragmentBinding, so
        // changing either one means changing the other.
        val ledLightsFragmentBinding = binding as LedLightsFragmentBinding
        val toolbar = ledLightsFragmentBinding.toolbar.toolbarHelp
        val toolbarTitle = ledLightsFragmentBinding.toolbar.toolbarTitle

        toolbar.setNavigationOnClickListener { navigateHome() }
        toolbarTitle.text = getString(R.string.led_lights_header)
    }

    override fun getScreenName(): String = "LedLightsInfoFragment"

}

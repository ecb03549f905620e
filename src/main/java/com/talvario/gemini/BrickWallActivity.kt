/*
 * Hilt-injected activity that shows the ActivityBrickwallBinding layout through its view binding
 * and gives its base class the log tag it reports.
 */
package com.talvario.gemini

import android.os.Bundle
import app.ui.binding.ActivityBrickwallBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BrickWallActivity : HiltBrickWallActivityBase() {

    companion object {
        private const val TAG = "BrickWallActivity"
    }

    override fun getLogTag(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBrickwallBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        getLogTag()
    }
}

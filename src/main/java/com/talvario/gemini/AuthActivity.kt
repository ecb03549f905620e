/*
 * Hilt-injected activity that shows the ActivityAuthBinding layout through its view binding; all
 * other behaviour comes from its base class.
 */
package com.talvario.gemini

import android.os.Bundle
import app.ui.binding.ActivityAuthBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuthActivity : HiltAuthActivityBase() {

    companion object {
        private const val tag = "AuthActivity"
    }

    override fun getLogTag(): String = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuthBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
    }
}

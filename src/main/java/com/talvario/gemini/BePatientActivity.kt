/*
 * Hilt-injected activity that shows the ActivityBePatientBinding layout through its view binding
 * and gives its base class the log tag it reports.
 */
package com.talvario.gemini

import android.os.Bundle
import app.ui.binding.ActivityBePatientBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BePatientActivity : HiltBePatientActivityBase() {

    companion object {
        private const val TAG = "BePatientActivity"
    }

    override fun getLogTag() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBePatientBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        getLogTag()
    }
}

/*
 * Shows the install screen: it inflates its layout through view binding and uses that layout's
 * toolbar as the action bar.
 */
package com.talvario.gemini

import android.os.Bundle
import app.ui.binding.InstallGeminiBinding
import com.talvario.gemini.dashcam.R

class InstallGeminiActivity : InstallGeminiActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = InstallGeminiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById(R.id.toolbar))
    }

    override fun getLogTag(): String = "InstallGeminiActivity"

}

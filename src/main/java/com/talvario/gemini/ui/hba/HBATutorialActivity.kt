/*
 * Hosts the tutorial screen by inflating its layout as the activity content.
 */
package com.talvario.gemini.ui.hba

import android.os.Bundle
import app.ui.binding.ActivityHbaTutorialBinding

class HBATutorialActivity : BaseActivity() {
    private lateinit var binding: ActivityHbaTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHbaTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Leaving out the super call makes the system back press do nothing here.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun getScreenName(): String {
        return "FeatureTutorialActivity"
    }

    companion object
}

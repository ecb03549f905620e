/*
 * Shows the feature tutorial pages in a swipeable pager with tab indicators, and opens the main
 * screen once the user confirms or skips. onCreate inflates the layout and fills the view model's
 * feature list from resources. onResume then builds the pager from that list the first time only.
 * The confirm and skip buttons appear only on the last page, and both store the list before
 * leaving. Back presses are ignored, so those buttons are the only way out.
 */
package com.talvario.gemini.ui.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.ui.binding.NewFeatureTutorialsBinding
import com.talvario.gemini.MainActivity
import com.talvario.gemini.adapter.TutorialAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class NewFeatureTutorialsActivity : FeatureTutorialActivityBase() {
    private lateinit var binding: NewFeatureTutorialsBinding
    private val viewModel: FeatureTutorialViewModel by viewModels()

    /**
     * Open the main screen and finish this activity
     */
    private fun navigateToMain() {
        // Finishing removes this activity from the back stack, so pressing back on the main screen
        // does not return to the tutorial.
        startActivity(Intent(this@NewFeatureTutorialsActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Manage tutorial page UI
     */
    private fun setupPager() {
        // The adapter and the tab listener read this same list, so its size decides which tab is
        // the last page.
        val features = viewModel.features

        val adapter = TutorialAdapter(features, this)
        binding.introViewPager.adapter = adapter

        // The configure lambda is empty, so the tabs get no text and only mark the current page.
        TabLayoutMediator(
            binding.tutorialTabLayout, binding.introViewPager
        ) { _, _ -> }.attach()

        // The tab listener is added after the mediator has selected the first tab, so a
        // single-page tutorial must show its buttons here.
        if (features.size == 1) {
            binding.gotItButton.visibility = View.VISIBLE
            binding.skipTutorial.visibility = View.VISIBLE
            // A single page needs no tab indicator
            val tab = binding.tutorialTabLayout.getTabAt(0)
            tab?.view?.visibility = View.GONE
        } else {
            binding.gotItButton.visibility = View.GONE
            binding.skipTutorial.visibility = View.GONE
        }

        binding.tutorialTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // With four features, only position 3 shows the buttons, and moving back to
                // position 2 hides them again.
                if (tab != null && tab.position == features.size - 1) {
                    binding.gotItButton.visibility = View.VISIBLE
                    binding.skipTutorial.visibility = View.VISIBLE
                } else {
                    binding.gotItButton.visibility = View.GONE
                    binding.skipTutorial.visibility = View.GONE
                }
            }
        })

        binding.gotItButton.setOnClickListener {
            // Stores the list under the key that the view model compares against the resource
            // titles the next time it checks the tutorial state.
            viewModel.saveFeatures()
            navigateToMain()
        }

        binding.skipTutorial.setOnClickListener {
            viewModel.saveFeatures()
            navigateToMain()
        }
    }

    override fun getLogTag() = "FeatureTutorialActivity"

    /**
     * Without a call to super, the system back action cannot close the tutorial.
     */
    override fun onBackPressed() {
        // Do nothing when attempting back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewFeatureTutorialsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fills the list before onResume builds the pager from it.
        viewModel.loadFeatures(this)
    }

    override fun onResume() {
        super.onResume()
        // The adapter stays set after the first onResume, so returning here does not rebuild the
        // pager or add another tab listener.
        if (binding.introViewPager.adapter == null) {
            setupPager()
        }
    }

    companion object
}

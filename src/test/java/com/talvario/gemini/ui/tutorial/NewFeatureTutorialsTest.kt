package com.talvario.gemini.ui.tutorial

import android.content.Context
import android.view.View
import app.di.AppModule
import app.util.GsonFactory
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.types.utils.TutorialType
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.NewFeatureTutorialsBinding
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The new-feature tutorial shows a page per entry of the feature arrays, and "Got it" saves them as seen. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class NewFeatureTutorialsTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    @Test
    fun theTutorialPagesComeFromTheArraysAndGotItOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(NewFeatureTutorialsActivity::class.java).setup().get()
        val root = activity.findViewById<View>(android.R.id.content)
        val binding = NewFeatureTutorialsBinding.bind((root as android.view.ViewGroup).getChildAt(0))
        val titles = app.resources.getStringArray(R.array.new_feature_titles_default)

        assertEquals(titles.size, binding.introViewPager.adapter!!.itemCount)
        val page = (binding.introViewPager.getChildAt(0) as RecyclerView).getChildAt(0)
        assertTrue(viewTexts(page).contains(titles[0]))
        assertEquals(View.VISIBLE, binding.gotItButton.visibility)

        binding.gotItButton.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(TutorialType.NONE, FeatureTutorialViewModel(appPrefs()).let {
            it.updateTutorialState(featureSeen = false, context = app)
            it.state.value
        })
    }

    /** The app's preferences as its graph hands them out (AppModule). */
    private fun appPrefs() = SharedPrefManager(
        app.getSharedPreferences(AppModule.APP_PREFERENCES, Context.MODE_PRIVATE),
        app.getSharedPreferences(AppModule.PERSISTED_PREFERENCES, Context.MODE_PRIVATE),
        GsonFactory.createGson(),
    )

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

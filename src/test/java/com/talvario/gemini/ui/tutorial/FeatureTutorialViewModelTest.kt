package com.talvario.gemini.ui.tutorial

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.util.GsonFactory
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.types.utils.TutorialType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The "what's new" tutorial (job R): shown while the app's feature list differs from the one last
 * saved, unless the user has seen it, then the audio alerts tutorial; nothing once it is saved.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureTutorialViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun prefs() = SharedPrefManager(
        app.getSharedPreferences("app", Context.MODE_PRIVATE),
        app.getSharedPreferences("persisted", Context.MODE_PRIVATE),
        GsonFactory.createGson(),
    )

    @Test
    fun newFeaturesAreShownUntilTheirListIsSaved() {
        val viewModel = FeatureTutorialViewModel(prefs())

        viewModel.updateTutorialState(featureSeen = false, context = app)
        assertEquals(TutorialType.FEATURE, viewModel.state.value)
        viewModel.updateTutorialState(featureSeen = true, context = app)
        assertEquals(TutorialType.HBA, viewModel.state.value)

        viewModel.loadFeatures(app)
        assertEquals(listOf("Audio alerts"), viewModel.features.map { it.title })
        viewModel.saveFeatures()

        // Another start of the screen reads the saved list back.
        val again = FeatureTutorialViewModel(prefs())
        again.updateTutorialState(featureSeen = false, context = app)
        assertEquals(TutorialType.NONE, again.state.value)
    }

    @Test
    fun aSavedListWithAnotherFirstTitleCountsAsNew() {
        prefs().setPersistedPrefValue(
            "TUTORIAL_DIALOG_FEATURE",
            listOf(FeatureTutorialContent(0, title = "Live preview", content = "See what the camera sees.")),
        )
        val viewModel = FeatureTutorialViewModel(prefs())

        viewModel.updateTutorialState(featureSeen = false, context = app)
        assertEquals(TutorialType.FEATURE, viewModel.state.value)
    }
}

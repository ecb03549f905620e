package com.talvario.gemini.ui.tutorial

import android.content.Context
import androidx.lifecycle.ViewModel
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.utils.TutorialType
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the feature tutorial list and decides which tutorial page should be shown
 */
@HiltViewModel
class FeatureTutorialViewModel @Inject constructor(
    private var prefManager: SharedPrefManager
) : ViewModel() {
    /**
     * internal MutableState so exposing states cannot be changed outside class
     */
    private val mutableState = MutableStateFlow(TutorialType.NONE)

    /**
     * Exposed internal state to be observed
     */
    val state: StateFlow<TutorialType> = mutableState

    // The default feature list
    val features = mutableListOf<FeatureTutorialContent>()

    /**
     * Get persisted feature list saved from prefManager
     */
    private fun getPrefFeatureTutorial(): List<FeatureTutorialContent>? {
        // Anonymous TypeToken subclass keeps the List element type, which erasure would otherwise
        // drop, so Gson can rebuild FeatureTutorialContent items.
        val type = object : TypeToken<List<FeatureTutorialContent>>() {}.type
        // Same key as saveFeatures; the two must stay in step.
        return prefManager.getPersistedList("TUTORIAL_DIALOG_FEATURE", type) as List<FeatureTutorialContent>?
    }

    /**
     * Compare the latest list with the stored list from prefManager to check if the content has been updated or not
     *
     * Return true if the header text title is not have the same expect if the list size is 0.
     */
    private fun hasFeatureListChanged(context: Context): Boolean {
        val defaultTitles =
            context.resources.getStringArray(R.array.new_feature_titles_default)

        // No default titles means nothing new to show, so this counts as unchanged.
        if (defaultTitles.isEmpty()) return false

        val prefFeatures = getPrefFeatureTutorial()

        // Changed when nothing is stored, the sizes differ, or the first title differs; later
        // titles and contents are not compared.
        return (!prefFeatures.isNullOrEmpty() &&
                prefFeatures.size == defaultTitles.size &&
                prefFeatures[0].title == defaultTitles[0]).not()
    }

    /**
     * Load features from the default resource arrays
     */
    fun loadFeatures(context: Context) {
        val defaultImages =
            context.resources.obtainTypedArray(R.array.new_feature_images_default)
        val defaultTitles =
            context.resources.getStringArray(R.array.new_feature_titles_default)
        val defaultContents =
            context.resources.getStringArray(R.array.new_feature_content_default)

        val size = defaultImages.length()

        // Titles and contents are indexed by the image count, so both arrays need at least as many
        // entries as the image array.
        for (i in 0 until size) {
            features.add(
                FeatureTutorialContent(
                    defaultImages.getResourceId(i, 0),
                    title = defaultTitles[i],
                    content = defaultContents[i]
                )
            )
        }

        // The TypedArray must not be read after recycle.
        defaultImages.recycle()
    }

    /**
     * Save the current loaded feature list to prefManager
     */
    fun saveFeatures() {
        prefManager.setPersistedPrefValue("TUTORIAL_DIALOG_FEATURE", features)
    }

    /**
     * Here we are updating the state to notify the observer which tutorial page to be shown
     */
    fun updateTutorialState(featureSeen: Boolean, context: Context) {
        // NONE when unchanged; otherwise FEATURE if not yet seen, else HBA.
        mutableState.value = if (!hasFeatureListChanged(context = context)) {
            TutorialType.NONE
        } else {
            if ((!featureSeen) && hasFeatureListChanged(context = context)) {
                TutorialType.FEATURE
            } else {
                TutorialType.HBA
            }
        }
    }

    companion object
}

package com.talvario.gemini.ui.hba

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the audio alert tutorial's activity: Hilt injects it once its context is there, its view
 * models come from Hilt's factory, and it logs under its screen name.
 */
abstract class BaseActivity : com.talvario.gemini.BaseActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as HbaComponent).inject(this as HBATutorialActivity)
            }
        }
    }

    abstract fun getScreenName(): String

    override fun getLogTag(): String = getScreenName()

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface HbaComponent {
    fun inject(activity: HBATutorialActivity)
}

/*
 * Exposes remote configuration to the UI. refresh() launches a fetch into the repository and, if
 * none is running, a collector that copies each stored map into the config LiveData on the main
 * dispatcher. observeValue gives a Flow of one key's value, or a default when the key is absent.
 */
package com.talvario.gemini.configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import app.util.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RemoteConfigurationViewModel @Inject constructor(
    private val remoteConfigurationRepo: ConfigurationRepository,
    private val coroutineWrapper: CoroutineWrapper
) : ViewModel() {

    private val mutableConfig = MutableLiveData<Map<String, Any>>()

    val config: LiveData<Map<String, Any>> get() = mutableConfig

    /**
     * Kept so repeated refresh() calls don't start a second collector while the first is active.
     */
    private var collector: Job? = null

    /**
     * Example: a stored string value dark prints as "dark" (six characters), and substring(1, 5)
     * yields dark.
     */
    fun observeValue(configKey: String, defaultValue: String) = remoteConfigurationRepo.observe().map {
        // Drops the first and last character of the stored value's string form (the JSON quotes)
        val item = if (it.containsKey(configKey)) {
            it[configKey].toString().substring(1, it[configKey].toString().length - 1)
        } else {
            defaultValue
        }
        item
    }

    fun refresh() {
        // If refresh() throws, config still follows the stored configuration through the collector below.
        coroutineWrapper.launch(TAG, viewModelScope, RefreshErrorHandler) {
            remoteConfigurationRepo.refresh()
        }

        // A collector that has finished or failed is not active, so the next refresh() replaces
        // it.
        if (collector?.isActive == true) return
        collector = coroutineWrapper.launch(TAG, viewModelScope, RefreshErrorHandler) {
            remoteConfigurationRepo.observe().collect {
                // LiveData.value may only be set on the main thread.
                withContext(AppDispatchers.main()) {
                    mutableConfig.value = it
                }
            }
        }
    }

    /**
     * Shared by both launches in refresh(); it logs the throwable as a warning.
     */
    private object RefreshErrorHandler: (Throwable) -> Unit {

        override fun invoke(e:Throwable) {
            logRefreshError(e)
        }

        private fun logRefreshError(e:Throwable) {
            CLog.w(TAG, "refresh failed ${e}")
        }
    }

    companion object {
        private const val TAG = "RemoteConfigurationViewModel"
    }
}

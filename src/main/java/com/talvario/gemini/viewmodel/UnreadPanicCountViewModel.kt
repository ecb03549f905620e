package com.talvario.gemini.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.talvario.gemini.data.repository.PanicRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * How many of the listed incidents have not been opened yet, for the badge on the incidents tab.
 */
@HiltViewModel
class UnreadPanicCountViewModel @Inject constructor(
    panicRepository: PanicRepository
) : ViewModel() {

    val unreadCount: LiveData<Int> = panicRepository.observePanics().map { resource ->
        resource.data?.count { !it.isViewed } ?: 0
    }
}

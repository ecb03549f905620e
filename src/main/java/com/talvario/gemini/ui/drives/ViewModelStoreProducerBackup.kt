/*
 * Looks up the ViewModelStore through the Lazy owner on each invocation, so resolving the owner is
 * deferred.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducerBackup(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

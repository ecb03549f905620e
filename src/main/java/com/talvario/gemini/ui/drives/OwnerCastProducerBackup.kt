/*
 * Casts the producer result on every invocation without caching it, and throws if the result is
 * not an owner.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.ViewModelStoreOwner

class OwnerCastProducerBackup(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}

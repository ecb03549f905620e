/*
 * Dagger-style factory that supplies the LongEventBus from its provider as a LongEventSink after a
 * not-null check.
 */
package com.talvario.mobilesdk.core.internal

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ServerTimePublisherFactory(
    private val provider: Provider<LongEventBus>
) : Factory<LongEventSink> {

    override fun get(): LongEventSink = createPublisher(provider.get())

    companion object {

        @JvmStatic
        fun createPublisher(impl: LongEventBus): LongEventSink = Preconditions.checkNotNullFromProvides(impl)
    }
}

/*
 * Dagger module exposing the LongEventBus as the FlowSource binding.
 */
package com.talvario.mobilesdk.core.internal

import dagger.Module
import dagger.Provides

@Module
abstract class TimeSourceModule {

    companion object {
        @Provides
        fun provideTimeSource(impl: LongEventBus): FlowSource = impl
    }
}

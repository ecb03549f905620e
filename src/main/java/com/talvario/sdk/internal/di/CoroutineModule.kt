/*
 * Supplies one shared Dispatchers holder and one shared CoroutineScope for the SDK, plus the
 * GlobalScope under its qualifier.
 */
package com.talvario.sdk.internal.di

import com.talvario.sdk.util.Dispatchers
import com.talvario.sdk.util.DispatchersImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Provides Dispatchers and CoroutineScope.
 */
@Module
@InstallIn(SingletonComponent::class)
internal object CoroutineModule {
    @Provides
    @Singleton
    fun provideDispatchers(): Dispatchers = DispatchersImpl()

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope, and
     * nothing here ever cancels this scope, so it lives as long as the singleton component.
     */
    @Provides
    @Singleton
    fun provideCoroutineScope(dispatchers: Dispatchers): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatchers.default)

    /**
     * Provides [kotlinx.coroutines.GlobalScope] under the [GlobalScope] qualifier.
     */
    @Provides
    @Singleton
    @GlobalScope
    fun provideGlobalScope(): CoroutineScope = kotlinx.coroutines.GlobalScope
}

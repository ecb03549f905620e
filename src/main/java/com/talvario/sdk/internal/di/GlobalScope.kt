package com.talvario.sdk.internal.di

import javax.inject.Qualifier

/**
 * Marks the process-wide CoroutineScope (kotlinx.coroutines.GlobalScope).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalScope

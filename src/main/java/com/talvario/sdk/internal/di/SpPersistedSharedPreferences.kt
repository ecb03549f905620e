package com.talvario.sdk.internal.di

import javax.inject.Qualifier

/**
 * Marks the SDK's persisted preferences (Sp.getPersisted), kept across sign-outs.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SpPersistedSharedPreferences

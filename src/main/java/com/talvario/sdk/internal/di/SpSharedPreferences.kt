package com.talvario.sdk.internal.di

import javax.inject.Qualifier

/**
 * Marks the SDK's settings preferences (Sp.get), cleared at sign-out.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SpSharedPreferences

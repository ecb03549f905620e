package com.talvario.gemini.ui.help

import android.content.Context
import android.content.SharedPreferences
import app.di.AppModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * What the help tab's screens and their view models are given besides the app's objects: the app's
 * preferences, where the camera settings keep the time of the newest settings entry and live preview keeps the
 * camera's Wi-Fi credentials.
 */
@Module
@InstallIn(SingletonComponent::class)
class HelpScreensModule {

    @Provides
    fun provideAppPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(AppModule.APP_PREFERENCES, Context.MODE_PRIVATE)
}

package com.talvario.gemini.download.di

import javax.inject.Qualifier

/** Marks the notification builders of the video download notifications, each under its own name. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class VideoDownloadNotifications(val value: String)

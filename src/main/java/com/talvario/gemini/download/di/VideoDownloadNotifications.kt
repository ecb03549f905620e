package com.talvario.gemini.download.di

/** Marks the notification builders of the video download notifications. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class VideoDownloadNotifications

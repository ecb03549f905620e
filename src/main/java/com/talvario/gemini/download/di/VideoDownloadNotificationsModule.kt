/*
 * Builds the Notification.Builder templates for video-export notifications, each keyed by a
 * VideoDownloadNotifications qualifier, and passes all five to VideoExportStatusNotifier with the
 * shared scope, activity holder and analytics. The audible and silent builders come from one
 * ongoing progress template with a cancel action broadcast to WorkflowControlReceiver, and they
 * differ only in channel. Complete, failed, group and audible use the download channel, and all
 * five join the same notification group, with the group builder marked as its summary. None of the
 * providers is scoped, so each notifier receives newly built builders.
 */
package com.talvario.gemini.download.di

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.download.io.VideoExportStatusNotifier
import com.talvario.gemini.download.receivers.WorkflowControlReceiver
import com.talvario.gemini.ui.ActivityHolder
import com.talvario.sdk.cms.R as cmc_R
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope

@Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
class VideoDownloadNotificationsModule {
    /**
     * Tapping the completion notification opens the device's external video collection in
     * whichever app handles ACTION_VIEW for it.
     */
    @Provides
    @VideoDownloadNotifications("complete")
    fun provideDownloadCompleteNotificationBuilder(
        @ApplicationContext context: Context,
    ): Notification.Builder {
        val channelId = context.getString(R.string.download_service_noti_channel_id)
        val openVideoStorageIntent = Intent(Intent.ACTION_VIEW, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).apply {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // notification rather than from inside an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 713 with FLAG_UPDATE_CURRENT makes each rebuild replace the existing
        // PendingIntent instead of adding another. FLAG_IMMUTABLE stops receivers of the intent
        // from changing it.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                DOWLOAD_COMPLETED_PI_CODE,
                openVideoStorageIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.download_complete_title))
            .setSmallIcon(getNotiIconRes())
            .setContentIntent(pendingIntent)
            .setGroup(GROUP_NOTIFICAITON_NAME)
    }

    /**
     * Unlike the completion builder, no content intent is attached, so tapping the failure
     * notification launches nothing.
     */
    @Provides
    @VideoDownloadNotifications("failed")
    fun provideDownloadFailedNotificationBuilder(
        @ApplicationContext context: Context,
    ): Notification.Builder {
        val channelId = context.getString(R.string.download_service_noti_channel_id)
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.download_failed_title))
            .setSmallIcon(getNotiIconRes())
            .setGroup(GROUP_NOTIFICAITON_NAME)
    }

    /**
     * setGroupSummary(true) makes Android collapse the other four builders' notifications, which
     * share the same group key, under this one. Its title comes from the SDK's app_name resource,
     * not the dashcam one.
     */
    @Provides
    @VideoDownloadNotifications("group")
    fun provideGroupSummaryNotificationBuilder(
        @ApplicationContext context: Context,
    ): Notification.Builder {
        val channelId = context.getString(R.string.download_service_noti_channel_id)
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(cmc_R.string.app_name))
            .setSmallIcon(getNotiIconRes())
            .setGroupSummary(true)
            .setGroup(GROUP_NOTIFICAITON_NAME)
    }

    /**
     * The audible variant uses the main download channel, so its alerts follow that channel's
     * settings.
     */
    @Provides
    @VideoDownloadNotifications("audible")
    fun provideAudibleNotificationBuilder(
        @ApplicationContext context: Context,
    ): Notification.Builder =
        getBaseWorkflowNotificationBuilder(context, context.getString(R.string.download_service_noti_channel_id))

    /**
     * The silent variant differs from the audible one only by posting to the silent-update
     * channel.
     */
    @Provides
    @VideoDownloadNotifications("silent")
    fun provideSilentNotificationBuilder(
        @ApplicationContext context: Context,
    ): Notification.Builder =
        getBaseWorkflowNotificationBuilder(context, context.getString(R.string.download_service_silent_update_channel_id))

    /**
     * This provider is unscoped, so each injection builds a new notifier over newly built
     * builders.
     */
    @Provides
    fun provideVideoDownloadNotifier(
        @ApplicationContext context: Context,
        notiManager: NotificationManager,
        @VideoDownloadNotifications("silent") silentBuilder: Notification.Builder,
        @VideoDownloadNotifications("audible") audibleBuilder: Notification.Builder,
        @VideoDownloadNotifications("complete") completeBuilder: Notification.Builder,
        @VideoDownloadNotifications("failed") failedBuilder: Notification.Builder,
        @VideoDownloadNotifications("group") groupBuilder: Notification.Builder,
        @Named("videoExportScope") scope: CoroutineScope,
        activityProvider: ActivityHolder,
        analytics : VideoDownloadAnalytics
    ): VideoExportStatusNotifier = VideoExportStatusNotifier(
        context,
        notiManager,
        silentBuilder,
        audibleBuilder,
        completeBuilder,
        failedBuilder,
        groupBuilder,
        scope,
        activityProvider,
        analytics
    )

    /**
     * All five builders share this one small icon.
     */
    private fun getNotiIconRes(): Int = R.drawable.noti_bar_4_black

    // Ongoing progress notification with a cancel action
    private fun getBaseWorkflowNotificationBuilder(
        context: Context,
        channelId: String,
    ): Notification.Builder {
        // The explicit component limits delivery to WorkflowControlReceiver, and the action string
        // ACTION_CANCEL is what the cancel button sends.
        val intent = Intent(context, WorkflowControlReceiver::class.java).apply {
            action = "ACTION_CANCEL"
        }
        // Request code 712 stays distinct from 713. Both the audible and silent builders get the
        // same broadcast PendingIntent, because the code, intent and flags match.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                CANCEL_NOTI_PI_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val cancelText = context.getString(R.string.cancel)
        // The progress bar starts determinate at 0 of 100, and setOngoing keeps the notification
        // from being swiped away while the export runs.
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.download_progress_title))
            .setContentText(context.getString(R.string.download_progress_message))
            .setSmallIcon(getNotiIconRes())
            .addAction(
                Notification.Action.Builder(R.drawable.ic_delete, cancelText, pendingIntent)
                    .build(),
            )
            .setOngoing(true)
            .setGroup(GROUP_NOTIFICAITON_NAME)
            .setProgress(100, 0, false)
    }

    /**
     * The two codes differ, so the completion and cancel PendingIntents never overwrite each
     * other. The group key ties all five notification kinds together.
     */
    companion object {
        private const val DOWLOAD_COMPLETED_PI_CODE = 713
        private const val CANCEL_NOTI_PI_CODE = 712
        private const val GROUP_NOTIFICAITON_NAME = "VIDEO_DOWNLOAD_NOTIFICATIONS"
    }
}

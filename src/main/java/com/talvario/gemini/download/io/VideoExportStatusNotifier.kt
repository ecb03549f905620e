/*
 * Posts the notifications, toasts and dialog that report the progress and outcome of video export
 * downloads. Construction registers two notification channels, one with no sound so that frequent
 * progress reposts stay quiet. The injected builders are kept and reused. updateWorkflowProgress
 * writes progress into silentBuilder and posts it under the download service's foreground id.
 * getExoplayerDownloadServiceNotification builds from that same builder, so the service's periodic
 * foreground refresh carries the last progress set. Toasts run on the main dispatcher and the
 * dialog is posted to the main looper, so callers may be on any thread.
 */
package com.talvario.gemini.download.io

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.ui.ActivityHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class VideoExportStatusNotifier(
    private val context: Context,
    private val notificationManager: NotificationManager,
    private val silentBuilder: Notification.Builder,
    private val audibleNotificationBuilder: Notification.Builder,
    private val downloadCompleteBuilder: Notification.Builder,
    private val downloadFailedBuilder: Notification.Builder,
    private val groupNotification: Notification.Builder,
    private val scope: CoroutineScope,
    private val activityWrapper: ActivityHolder,
    private val analytics: VideoDownloadAnalytics,
) {


    /**
     * Channels are created at construction, before any notify call can post to their ids; creating
     * a channel whose id already exists only refreshes its name and description.
     */
    init {
        setupWorkflowAudibleNotificationChannel()
        setupWorkflowSilentNotificationUpdateChannel()
    }


    private fun setupWorkflowAudibleNotificationChannel(){
        val name = context.getString(R.string.download_service_noti_channel_name)
        val description = context.getString(R.string.download_service_noti_channel_desc)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(context.getString(R.string.download_service_noti_channel_id), name, importance).apply {
            this.description = description
        }
        notificationManager.createNotificationChannel(channel)
    }

    /*
    * Make sure the update sound never plays since updated notification will be posted constantly
    * */
    private fun setupWorkflowSilentNotificationUpdateChannel(){
        val name = context.getString(R.string.download_service_update_channel_name)
        val description = context.getString(R.string.download_service_update_channel_desc)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(context.getString(R.string.download_service_silent_update_channel_id), name, importance).apply {
            // Sound must be cleared at creation: Android ignores later sound changes on an
            // existing channel, so editing this affects only installs where the channel was never
            // created.
            setSound(null, null)
            this.description = description
        }
        notificationManager.createNotificationChannel(channel)
    }


    /*
    * Do not update this here, call the update progress method to ensure updates show up
    * */
    fun getExoplayerDownloadServiceNotification(): Notification{
        // The result carries whatever progress updateWorkflowProgress last set, because builder
        // state persists between builds.
        return silentBuilder.build()
    }

    fun getOverallWorkflowNotification(): Notification{
        return audibleNotificationBuilder.build()
    }

    @SuppressLint("MissingPermission")
    fun showDownloadCompleteNotification(body: String, notificationID: Int){
        // The builder is shared, so each call overwrites the previous body; a new notificationID
        // adds an entry, while a reused one replaces the earlier notification.
        val downloadCompleteNotification =
            downloadCompleteBuilder
                .setContentText(body)
                .setStyle (Notification.BigTextStyle().bigText(body))
                .build()
        notificationManager.notify(notificationID, downloadCompleteNotification)
    }




    fun showDownloadCompletedToast(){
        // Toast must be shown from a looper thread; launching on Main lets background workers call
        // this directly.
        scope.launch(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(com.talvario.gemini.dashcam.R.string.download_completed_toast_message),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    @SuppressLint("MissingPermission")
    fun showDownloadFailedNotification(notificationID: Int){
        // No per-call content is set, so every failure notification looks the same and differs
        // only by notificationID.
        val downloadFailedNotification =
            downloadFailedBuilder
                .build()
        notificationManager.notify(notificationID, downloadFailedNotification)
    }

    fun showFailureDialog(){
        val activity = activityWrapper.activity
        // The activity is null when none is in the foreground; the elvis branch then logs and
        // skips the dialog.
        activity?.let {
            if (it.isDestroyed || it.isFinishing){
                IncidentVideoExportManager.log("Cannot show failure dialog current activity exiting")
                // let is inline, so this return leaves showFailureDialog itself, skipping the
                // analytics event and the dialog.
                return
            }
            // Logged when the dialog is requested, before it is actually shown on the main thread.
            analytics.logDownloadFailedDialog()
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            val buttonText = context.getString( R.string.default_acknowledge_ok_label)
            builder.apply {
                setTitle(context.getString(R.string.download_failed_dialog_title))
                setMessage(context.getString(R.string.download_failed_dialog_body))
                setPositiveButton(buttonText) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            // The builder is filled here, but the dialog is created and shown on the main looper,
            // so this method can be called from a worker thread.
            Handler(Looper.getMainLooper()).post {
                builder.create().show()
            }
        } ?: run {
            IncidentVideoExportManager.log("Cannot show failure dialog no foreground activity")
        }
    }

    fun showGroupNotification(){
        // The fixed id 0 means repeated calls replace the same notification rather than stacking.
        notificationManager.notify(0, groupNotification.build())
    }


    fun showStartOfDownloadToast(){
        scope.launch(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(com.talvario.gemini.dashcam.R.string.start_of_download_toast_message),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    @SuppressLint("MissingPermission")
    fun updateWorkflowProgress(progressPercent: Int){
        IncidentVideoExportManager.log("Updating progress to : $progressPercent")

        // Max 100 makes the value a percentage, so 37 draws the bar 37% full. The progress stays
        // in silentBuilder for the service's next foreground refresh, and reusing id 422 replaces
        // that notification instead of adding one.
        val workflowSilentUpdate = silentBuilder
            .setProgress(100, progressPercent, false)
            .build()
        // Same id as the download service's foreground notification
        notificationManager.notify(422, workflowSilentUpdate)
    }

    companion object

}

/*
 * Runs one periodic sync pass for a signed-in user, refreshing remote configuration, the sync
 * repository, panics, video request history, drives and wifi credentials in a fixed order.
 * WorkManager builds the worker through Hilt assisted injection: it supplies the context and
 * parameters, and the repositories come from the dependency graph. The outcome maps to a
 * WorkManager result. It is success once every step finishes, failure when the user is
 * unauthenticated or the server rejects the device, and retry for any other error.
 */
package com.talvario.gemini.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talvario.gemini.configuration.ConfigurationRepository
import com.talvario.gemini.data.repository.MyDrivesRepository
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.repository.VideoRequestHistoryRepository
import com.talvario.gemini.data.source.remote.NotAuthorizedException
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.sdk.CLog
import com.talvario.sdk.UserManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import revocation.DeviceRevocationManager

/**
 * [WorkManager] [Worker] for scheduled sync.
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val params: WorkerParameters,
    private val userManager: UserManager,
    private val deviceRepository: SyncRepository,
    private val panicRepository: PanicRepository,
    private val drivesRepository: MyDrivesRepository,
    private val videoRequestHistoryRepo: VideoRequestHistoryRepository,
    private val remoteConfigurationRepo: ConfigurationRepository,
    private val deviceRevocationManager: DeviceRevocationManager,
    private val wifiCredentialManager: CredentialsLoader
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            // Checked before any network call. Returning failure here ends only this run without a
            // retry; the periodic request itself stays scheduled.
            if (userManager.isAuthenticated().not()) {
                CLog.w(TAG, "Not authenticated")
                return Result.failure()
            }

            CLog.i(TAG, "doWork: refreshing remoteConfigurationRepository")
            remoteConfigurationRepo.refresh()

            CLog.i(TAG, "doWork: refreshing deviceRepository")
            // Each step suspends until it is done. An exception from any step skips all later
            // steps and goes to the catch clauses below.
            deviceRepository.waitForIdle()
            deviceRepository.clearCache()

            CLog.i(TAG, "doWork: refreshing panicRepository")
            panicRepository.refreshPanics()

            CLog.i(TAG, "doWork: refreshing videoRequestHistoryRepo")
            videoRequestHistoryRepo.refreshHistory()

            CLog.i(TAG, "doWork: refreshing drivesRepository")
            drivesRepository.fetchAllDrives()

            CLog.i(TAG, "doWork: refreshing wifi credentials")
            wifiCredentialManager.load()

            CLog.i(TAG, "doWork: finished")
            Result.success()
        } catch (e: NotAuthorizedException) {
            CLog.e(TAG, "doWork: device revoked", e)
            deviceRevocationManager.handleRevocation()
            Result.failure()
        } catch (e: Throwable) {
            CLog.e(TAG, "doWork error", e)
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "GeminiSyncWorker"
    }
}

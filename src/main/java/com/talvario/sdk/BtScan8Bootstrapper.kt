/*
 * Starts and stops Bluetooth scanning for tags and for SVR, based on login state and on whether a
 * tag is being linked. run launches two coroutines on the injected scope. Each one combines the
 * authentication state with linkingTagState into a single start/stop boolean, drops repeated
 * values, and passes each new value to its start/stop handler. Starting a scan turns on the
 * connection scan, schedules the scanner work, emits a scan-start event and begins listening.
 * Stopping undoes these steps in roughly the reverse order. The registrars are created lazily on
 * first request.
 */
package com.talvario.sdk

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.sdk.internal.types.BtScanRestart
import com.talvario.sdk.types.DriveDetectorType
import com.talvario.sdk.util.Dispatchers
import com.talvario.sdk.util.OneCmtErrorConverter
import com.talvario.sdk.util.TagUtils
import com.talvario.sdk.util.defaultPolicy
import com.talvario.sdk.util.observe
import com.talvario.sdk.util.withErrorConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import io.reactivex.Observer

class BtScan8Bootstrapper(
    private val scheduler: com.talvario.sdk.BtScan8WorkScheduler,
    private val connectionUtility: com.talvario.sdk.BtScan8ConnectionUtility,
    private val reactivePlanter: com.talvario.sdk.btpersistentscan.BtReactivePlanter,
    private val authenticationManager: AuthenticationManager,
    private val coreEnv: com.talvario.sdk.CoreEnv,
    private val tagEnv: com.talvario.sdk.TagEnv,
    @com.talvario.sdk.internal.di.GlobalScope private val scope: CoroutineScope,
    private val errorConverter: OneCmtErrorConverter,
    private val dispatchers: Dispatchers
) : com.talvario.sdk.BtScanBootstrapper {

    /**
     * With no replay, a subscriber only sees events emitted after it subscribes. The one-slot
     * buffer with DROP_OLDEST means tryEmit never fails, and a slow subscriber keeps only the
     * newest pending version.
     */
    private val scanStartFlow = MutableSharedFlow<com.talvario.sdk.bluetooth.BtScanVersion>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Only startStopTagScan writes this, so it holds the last start/stop decision applied to tag
     * scanning.
     */
    private var tagScanning = false
    /**
     * This is true between beginLinkingTag and finishLinkingTag, and both scan types stay stopped
     * for that whole time.
     */
    private val linkingTagState = MutableStateFlow(false)

    /**
     * Every call returns the same registrar, which is built on the first call.
     */
    @Synchronized
    override fun getSvrRegistrar(): Registrar {
        return lazySvrRegistrar.value
    }

    @Synchronized
    override fun getTagRegistrar(): Registrar {
        return lazyTagRegistrar.value
    }

    override fun isTagScanning(): Boolean {
        return tagScanning
    }

    override fun beginLinkingTag() {
        linkingTagState.value = true
    }

    override fun finishLinkingTag() {
        linkingTagState.value = false
    }

    override fun run() {
        // Tag scanning runs while logged in with a tag drive detector and no tag is being linked
        scope.launch {
            withContext(dispatchers.default) {
                // The configuration is read only when the auth state or the linking flag emits. A
                // change to the drive detector alone does not restart or stop scanning.
                authenticationManager.state.combine(linkingTagState) { state, isLinking ->
                    val loggedIn = state is AuthenticationState.LoggedIn
                    val tagDetector = coreEnv.configuration.activeDriveDetector.let {
                        it == DriveDetectorType.TAG ||
                                it == DriveDetectorType.EXTERNAL_WITH_TAG
                    }
                    // For example, a user logged in with the EXTERNAL_WITH_TAG detector gives
                    // true. Calling beginLinkingTag makes it false and stops the scan, and
                    // finishLinkingTag makes it true again and restarts it.
                    loggedIn && tagDetector && !isLinking
                }.distinctUntilChanged()
                    .collectLatest(::startStopTagScan)
            }
        }
        // SVR scanning runs while logged in with SVR enabled, scanning allowed and no tag is being linked
        scope.launch {
            withContext(dispatchers.default) {
                authenticationManager.state.combine(linkingTagState) { state, isLinking ->
                    val loggedIn = state is AuthenticationState.LoggedIn
                    val svrEnabled = coreEnv.configuration.isSvrEnabled
                    // Bluetooth scan permission is checked only when an upstream value arrives,
                    // not when it changes on its own.
                    val canBtScan = TagUtils.canBtScan(coreEnv.context)
                    loggedIn && svrEnabled && canBtScan && !isLinking
                }.distinctUntilChanged()
                    .collectLatest(::startStopSvrScan)
            }
        }
    }

    override fun subscribeToScanStartEvent(observer: Observer<com.talvario.sdk.bluetooth.BtScanVersion>) {
        // Errors are passed through errorConverter before they reach the caller's observer.
        scope.observe(observer.withErrorConverter(errorConverter), dispatchers, defaultPolicy(),
            scanStartFlow)
    }

    private fun startStopTagScan(start: Boolean) {
        // The assigned result is true on the start branch and false on the stop branch.
        tagScanning = if (start) {
            CLog.i(TAG, "Tag scanner work schedule started")
            connectionUtility.startScan(BtScanType.TAG)
            tagEnv.tagController.setResumeEnabled(true)
            scheduler.scheduleScannerWork(BtScanType.TAG)
            // Both scan types emit the same MOCK version, so subscribers cannot tell tag starts
            // from SVR starts.
            scanStartFlow.tryEmit(com.talvario.sdk.bluetooth.BtScanVersion.MOCK)
            reactivePlanter.startListening(BtScanType.TAG)
            true
        } else {
            CLog.i(TAG, "Tag scanner work cancel")
            reactivePlanter.stopListening(BtScanType.TAG)
            scheduler.cancelScannerWork(BtScanType.TAG)
            tagEnv.tagController.setResumeEnabled(false)
            connectionUtility.stopScan(BtScanType.TAG)
            // Only tag stopping shuts down TagController, which comes after the scan itself has
            // stopped.
            TagController.shutdown()
            false
        }
    }

    private fun startStopSvrScan(start: Boolean) {
        if (start) {
            CLog.i(TAG, "Svr scanner work schedule started")
            connectionUtility.startScan(BtScanType.SVR)
            scheduler.scheduleScannerWork(BtScanType.SVR)
            scanStartFlow.tryEmit(com.talvario.sdk.bluetooth.BtScanVersion.MOCK)
            reactivePlanter.startListening(BtScanType.SVR)
        } else {
            CLog.i(TAG, "Svr scanner work cancel")
            // The last-seen data is cleared before listening stops, so a later restart starts from
            // an empty record.
            tagEnv.svrTagHandler.clearLastSeen()
            reactivePlanter.stopListening(BtScanType.SVR)
            scheduler.cancelScannerWork(BtScanType.SVR)
            connectionUtility.stopScan(BtScanType.SVR)
        }
    }

    override fun toggle(trigger: String, delay: Long) {
    }

    override fun ping() {
    }

    override fun restart(trigger: BtScanRestart) {
    }

    override fun restartIfElapsed(trigger: BtScanRestart) {
    }

    override fun fail() {
    }

    /**
     * This is built on first use through getSvrRegistrar, using the shared core and tag
     * environments.
     */
    private val lazySvrRegistrar: Lazy<Registrar> = lazy {
        BtScan8SvrRegistrar.create(coreEnv, tagEnv)
    }

    private val lazyTagRegistrar: Lazy<Registrar> = lazy {
        BtScan8TagRegistrar.create(coreEnv, tagEnv)
    }

    private companion object {
        /**
         * This is the log tag used by every CLog call in this class.
         */
        const val TAG = "BtScan8Bootstrapper"
    }
}

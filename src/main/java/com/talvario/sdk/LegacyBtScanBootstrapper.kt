package com.talvario.sdk

import com.talvario.sdk.bluetooth.BtScanVersion
import com.talvario.sdk.internal.types.BtScanRestart
import com.talvario.sdk.types.DriveDetectorType
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * The Bluetooth scans when persistent scanning is off: the periodic scanner work starts the tag
 * and stolen-vehicle scans while their conditions hold, and no listener keeps them going in
 * between. The conditions (signed in, a tag drive detector or stolen vehicles enabled, no tag
 * being linked) are checked on run, on every ping and on restarts.
 */
class LegacyBtScanBootstrapper(
    private val env: CoreEnv,
    private val tagEnv: TagEnv,
    private val scheduler: BtScan8WorkScheduler
) : BtScanBootstrapper {

    private val scanStarts = PublishSubject.create<BtScanVersion>()
    @Volatile private var tagScanning = false
    @Volatile private var svrScanning = false
    @Volatile private var linkingTag = false
    @Volatile private var lastStartMillis = 0L

    override fun isTagScanning(): Boolean = tagScanning

    override fun run() = update()

    override fun ping() = update()

    override fun beginLinkingTag() {
        linkingTag = true
        update()
    }

    override fun finishLinkingTag() {
        linkingTag = false
        update()
    }

    /**
     * Stops the running scans and starts again those whose conditions hold.
     */
    @Synchronized
    override fun restart(trigger: BtScanRestart) {
        CLog.i(TAG, "restart: $trigger")
        if (tagScanning) {
            stopTagScan()
        }
        if (svrScanning) {
            stopSvrScan()
        }
        update()
    }

    /**
     * Restarts only when the scans last started a scanner period ago or earlier.
     */
    override fun restartIfElapsed(trigger: BtScanRestart) {
        if (Clock.now() - lastStartMillis >= SCANNER_PERIOD_MILLIS) {
            restart(trigger)
        }
    }

    override fun toggle(trigger: String, delay: Long) {
    }

    override fun fail() {
    }

    override fun subscribeToScanStartEvent(observer: Observer<BtScanVersion>) {
        scanStarts.subscribe(observer)
    }

    @Synchronized
    private fun update() {
        val active = env.userManager.isAuthenticated && !linkingTag
        val tag = active && env.configuration.activeDriveDetector.let {
            it == DriveDetectorType.TAG || it == DriveDetectorType.EXTERNAL_WITH_TAG
        }
        val svr = active && env.configuration.isSvrEnabled && tagEnv.canBtScan()
        if (tag != tagScanning) {
            if (tag) startTagScan() else stopTagScan()
        }
        if (svr != svrScanning) {
            if (svr) startSvrScan() else stopSvrScan()
        }
    }

    private fun startTagScan() {
        CLog.i(TAG, "Tag scanner work schedule started")
        tagEnv.tagController.setResumeEnabled(true)
        scheduler.scheduleScannerWork(BtScanType.TAG)
        tagScanning = true
        started()
    }

    private fun stopTagScan() {
        CLog.i(TAG, "Tag scanner work cancel")
        scheduler.cancelScannerWork(BtScanType.TAG)
        tagEnv.tagController.setResumeEnabled(false)
        SdkComponentImpl.getInstance().btScan8ConnectionUtility.stopScan(BtScanType.TAG)
        TagController.shutdown()
        tagScanning = false
    }

    private fun startSvrScan() {
        CLog.i(TAG, "Svr scanner work schedule started")
        scheduler.scheduleScannerWork(BtScanType.SVR)
        svrScanning = true
        started()
    }

    private fun stopSvrScan() {
        CLog.i(TAG, "Svr scanner work cancel")
        tagEnv.svrTagHandler.clearLastSeen()
        scheduler.cancelScannerWork(BtScanType.SVR)
        SdkComponentImpl.getInstance().btScan8ConnectionUtility.stopScan(BtScanType.SVR)
        svrScanning = false
    }

    private fun started() {
        lastStartMillis = Clock.now()
        scanStarts.onNext(BtScanVersion.BT8)
    }

    private val lazySvrRegistrar: Lazy<Registrar> = lazy { BtScan8SvrRegistrar.create(env, tagEnv) }

    private val lazyTagRegistrar: Lazy<Registrar> = lazy { BtScan8TagRegistrar.create(env, tagEnv) }

    @Synchronized
    override fun getSvrRegistrar(): Registrar = lazySvrRegistrar.value

    @Synchronized
    override fun getTagRegistrar(): Registrar = lazyTagRegistrar.value

    private companion object {
        const val TAG = "LegacyBtScanBootstrapper"

        /** The scanner work's period (15 minutes). */
        const val SCANNER_PERIOD_MILLIS = 900_000L
    }
}

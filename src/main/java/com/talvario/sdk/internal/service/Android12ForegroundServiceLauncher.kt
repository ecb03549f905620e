/*
 * Starts foreground services only when the app looks allowed to, and otherwise queues the intent
 * and asks the unblocker for events that may lift the restriction. Start requests and the flush
 * started by unblockStartForegroundService both run on one executor, which owns the queue of
 * blocked intents. A start is attempted when the app is foreground or running a foreground
 * service, ignores battery optimizations, or saw an unblocking event within eight seconds. Start
 * failures feed a debounced retry loop that runs only after runRetriesIn has launched it.
 */
package com.talvario.sdk.internal.service

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.talvario.sdk.CLog
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.internal.util.TimeProvider
import com.talvario.sdk.types.AppImportance
import com.talvario.sdk.util.BatteryOptimizationUtils
import com.talvario.sdk.util.Dispatchers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

/**
 * Launches foreground services with Android-specific foreground launch
 * restrictions.  On Android 12 and above, apps may be restricted
 * in the usual launch techniques from the background.
 */
class Android12ForegroundServiceLauncher(
    private val context: Context,
    private val executorService: ExecutorService,
    private val foregroundServiceUnblocker: ForegroundServiceUnblocker,
    private val serviceStarter: ServiceStarter,
    private val internalConfigExtensions: InternalConfigExtensions,
    private val serviceIntentFactory: ServiceIntentFactory,
    private val dispatchers: Dispatchers,
    private val timeProvider: TimeProvider,
) : ForegroundServiceLauncher {
    /**
     * A deferred intent stamped with the elapsed realtime at which it was queued, so it can be
     * dropped once five minutes old.
     */
    private data class BlockedIntent(
        val ts: Long,
        val intent: Intent
    )

    /**
     * Supplies a single-thread executor, so every task touching blockedIntents runs serially on
     * one thread.
     */
    constructor(
        context: Context,
        foregroundServiceUnblocker: ForegroundServiceUnblocker,
        serviceStarter: ServiceStarter,
        internalConfigExtensions: InternalConfigExtensions,
        serviceIntentFactory: ServiceIntentFactory,
        dispatchers: Dispatchers,
        timeProvider: TimeProvider,
    ) : this(
        context,
        Executors.newSingleThreadExecutor(),
        foregroundServiceUnblocker,
        serviceStarter,
        internalConfigExtensions,
        serviceIntentFactory,
        dispatchers,
        timeProvider,
    )

    // blockedIntents - must be used on executor thread only
    private var lastUnblockingEvent: UnblockingEvent? = null
    /**
     * Filled when a start is refused, and emptied each time startBlockedIntents runs, whether or
     * not its entries started.
     */
    private val blockedIntents = mutableListOf<BlockedIntent>()

    /**
     * Counts retries since the last success; onStartForegroundSuccess resets it to zero.
     */
    private val retryCount = AtomicInteger()
    /**
     * With the one-slot extra buffer, tryEmit never suspends; while no collector runs, emissions
     * are dropped.
     */
    private val retrySignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private fun startOrBlockForegroundService(intent: Intent) {
        val importance = BatteryOptimizationUtils.getAppImportance()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Example: in the background with battery optimizations on and an unblocking event 5000 ms
        // ago, 5000 < 8000 lets the start proceed; at 9000 ms the intent is queued instead.
        if (importance == AppImportance.FOREGROUND
            || importance === AppImportance.FOREGROUND_SERVICE
            || powerManager.isIgnoringBatteryOptimizations(context.packageName)
            || wasRecentlyUnblocked()
        ) {
            try {
                // Queued intents go first, so earlier requests start before this one.
                startBlockedIntents()
                CLog.i(TAG, "Start foreground service with: $intent")
                serviceStarter.start(intent)
                // Reached only if the start did not throw, so unblock requests stay in place after
                // a refused start.
                foregroundServiceUnblocker.cancelUnblockRequests()
            } catch (e: ForegroundServiceStartNotAllowedException) {
                CLog.e(TAG, "Failed to start foreground service with: $intent", e)
                onStartForegroundError(e)
            }
        } else {
            CLog.w(TAG, "Skipping service start: startForegroundService is not allowed: ${intent.action}")
            // Set up deferred start
            blockedIntents.add(BlockedIntent(timeProvider.elapsedRealTime(), intent))
            // Tell google to deliver us geofence/activity if it feels like it
            foregroundServiceUnblocker.createUnblockRequests()
        }
    }

    private fun retryStartForeground() {
        // Example: after a reset, signals give 1 and 2 and retry; the third gives 3, not below 3,
        // so retrying stops until a success resets the count.
        val retry = retryCount.incrementAndGet()
        if (retry < maxRetryCount) {
            CLog.i(TAG, "Retrying to start foreground")
            // Uses a fresh intent from the factory and goes back through the executor and the same
            // allow-or-queue check.
            startForegroundService(serviceIntentFactory.createIntent())
        } else {
            // Give up
            CLog.e(TAG, "Too many failures, gave up retrying to start foreground")
        }
    }

    private fun startBlockedIntents() {
        val now = timeProvider.elapsedRealTime()
        for (ii in blockedIntents) {
            val age = now - ii.ts
            // Example: queued at 10000 ms and checked at 320000 ms, the intent is 310000 ms old,
            // at least the 300000 ms limit, so it is skipped.
            if (age >= maxBlockedIntentAgeMillis) {
                CLog.w(TAG, "Skipped attempt to start foreground service with blocked intent older than ${maxBlockedIntentAgeMillis}ms: ${ii.intent}")
                continue
            }
            try {
                CLog.i(TAG, "Start foreground service with blocked intent: ${ii.intent}")
                serviceStarter.start(ii.intent)
            } catch (e: ForegroundServiceStartNotAllowedException) {
                CLog.e(TAG, "Failed to start foreground service with blocked intent: ${ii.intent}", e)
                // The refused intent is not kept; only the retry signal follows.
                onStartForegroundError(e)
            }
        }
        blockedIntents.clear()
    }

    private fun wasRecentlyUnblocked(): Boolean {
        val lastUnblocked = lastUnblockingEvent
        return if (lastUnblocked == null) {
            CLog.i(TAG, "No unblocking events have been seen")
            false
        } else {
            val millisSinceLastUnblocking = timeProvider.elapsedRealTime() - lastUnblocked.elapsedRealTime
            CLog.i(TAG, "Last unblocking event ${lastUnblocked.name} was seen $millisSinceLastUnblocking milliseconds ago")
            // The 8-second constant becomes 8000 ms, the window in which a start is tried even
            // from the background.
            millisSinceLastUnblocking < TimeUnit.SECONDS.toMillis(SECONDS_SINCE_UNBLOCKING_EVENT)
        }
    }

    private fun flushAndCancelUnblocks() {
        startBlockedIntents()
        foregroundServiceUnblocker.cancelUnblockRequests()
    }

    override fun onStartForegroundError(exception: Exception) {
        if (internalConfigExtensions.isFailFastEnabled()) {
            CLog.e(TAG, "Fail fast enabled, fail now")
            throw exception
        }
        // Clearing the event makes the retried start face the normal allow check instead of
        // reusing the old unblock window.
        lastUnblockingEvent = null
        retrySignal.tryEmit(Unit)
    }

    override fun onStartForegroundSuccess() {
        CLog.v(TAG, "Start foreground success")
        retryCount.set(0)
    }

    override fun runRetriesIn(scope: CoroutineScope) {
        scope.launch {
            withContext(dispatchers.default) {
                // Several errors within one second collapse into a single retry, fired one second
                // after the last of them; collection lasts until scope is cancelled.
                retrySignal.debounce(flowTimeout).collect {
                    retryStartForeground()
                }
            }
        }
    }

    override fun startForegroundService(intent: Intent) {
        CLog.i(TAG, "startForegroundService")
        executorService.execute {
            startOrBlockForegroundService(intent)
        }
    }

    override fun unblockStartForegroundService(from: String) {
        val now = timeProvider.elapsedRealTime()
        CLog.i(TAG, "Unblock foreground service start with reason: ${from} on elapsedRealTime = ${now}")
        // Recorded at once on the caller's thread, so a start already queued on the executor can
        // see it, while the flush itself runs on the executor.
        lastUnblockingEvent = UnblockingEvent(from, now)
        executorService.execute {
            flushAndCancelUnblocks()
        }
    }

    companion object {
        const val TAG = "Android12FGSLauncher"

        // Debounce interval for retry signals.
        private val flowTimeout = 1.seconds
        const val SECONDS_SINCE_UNBLOCKING_EVENT = 8L
        private const val maxRetryCount = 3
        private val maxBlockedIntentAgeMillis = TimeUnit.MINUTES.toMillis(5)
    }
}

/*
 * Phone impacts enter through onPhoneImpactEvent, which the filter engine calls once start
 * registers the manager as its listener. That method stamps each impact with the current time and
 * the recording drive's id and hands it to ImpactManagerObservable. The constructor subscribes to
 * the observable's phone impact, tag impact and tag recording streams. Each impact becomes a
 * handler message, so handlePhoneImpact and handleTagImpact run in arrival order on one looper
 * thread; the recording flag is simply stored. Each handler checks the configuration, builds an
 * alert with coordinates and optional ticks history, and posts it synchronously. release disposes
 * the subscriptions and quits the thread.
 */
package com.talvario.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvario.FilterEngine.EngineEventListener;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.internal.types.CrashDetectorSimultaneousCrashesPolicy;
import com.talvario.sdk.internal.types.ImpactAlert;
import com.talvario.sdk.internal.types.ImpactAlertPhone;
import com.talvario.sdk.internal.types.ImpactAlertTag;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.PhoneImpactData;
import com.talvario.sdk.internal.types.TagTripAndImpactData;
import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.types.TripSummary;
import com.talvario.sdk.util.ConcurrentUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Posts impact alerts to the server: impacts the filter engine reports on the phone and impacts
 * tags report, as ImpactManagerObservable delivers them. The alerts are made and posted one at a
 * time on the manager's own thread.
 */
class ImpactManager implements EngineEventListener {
    private static final String TAG = "ImpactManager";

    /**
     * Message codes for ImpactHandler: the what value picks the handle method, and any other code
     * is only logged.
     */
    static final int MSG_PHONE_IMPACT = 1;
    static final int MSG_TAG_IMPACT = 2;

    /** The filter engine's ring buffers: the phone's sensors and the tag's. */
    static final int PHONE_RING_BUFFER = 0;
    /**
     * These values are passed as the first argument of retrieveTicksHistory.
     */
    static final int TAG_RING_BUFFER = 1;

    /**
     * Set by start and cleared by release, but only while it still refers to the manager being
     * released.
     */
    private static ImpactManager instance;

    private final CoreEnv env;
    private final ImpactManagerObservable observable;
    private final CmsProvider cmsProvider;
    private final ConcurrentUtils.MonitoredHandlerThread thread;
    private final Handler handler;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Written by the tag recording subscription and read by handlePhoneImpact on the handler
     * thread; volatile so a write from another thread is seen there.
     */
    private volatile boolean tagRecording;
    /**
     * Counted under the instance lock and only logged.
     */
    private int impactCount;

    /**
     * Creates the manager once, hands it to ImpactManagerObservable and registers it with the
     * filter engine for phone impacts.
     */
    static synchronized ImpactManager start(CoreEnv env) {
        // The initialization check runs only on the first call; later calls return the existing
        // manager and ignore their env argument.
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new ImpactManager(env, ImpactManagerObservable.getInstance(), new CmsProvider(env.getContext()));
            env.getFilterEngine().setListeners(() -> false, instance);
        }
        return instance;
    }

    ImpactManager(CoreEnv env, ImpactManagerObservable observable, CmsProvider cmsProvider) {
        this.env = env;
        this.observable = observable;
        this.cmsProvider = cmsProvider;
        // The thread must be started before getLooper, because a HandlerThread has no looper until
        // it runs.
        thread = new ConcurrentUtils.MonitoredHandlerThread("CmtImpactManager", true);
        thread.start();
        handler = new ImpactHandler(thread.getLooper());
        observable.setManager(this);
        observable.subscribeToPhoneOnlyImpacts(new OnNextObserver<PhoneImpactData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each subscription's disposable is collected so that release can dispose all
                // three at once.
                subscriptions.add(d);
            }

            @Override
            public void onNext(PhoneImpactData impact) {
                // Only queues the impact; the alert is built and posted later on the handler
                // thread, so the delivering thread never waits on the network.
                handler.sendMessage(handler.obtainMessage(MSG_PHONE_IMPACT, impact));
            }
        });
        observable.subscribeToTagImpacts(new OnNextObserver<TagTripAndImpactData>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscriptions.add(d);
            }

            @Override
            public void onNext(TagTripAndImpactData impact) {
                handler.sendMessage(handler.obtainMessage(MSG_TAG_IMPACT, impact));
            }
        });
        observable.subscribeToTagRecordingState(new OnNextObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscriptions.add(d);
            }

            @Override
            public void onNext(Boolean recording) {
                // Applied at once, not queued, so a phone impact handled after this sees the
                // newest state.
                tagRecording = recording;
            }
        });
    }

    Handler getHandler() {
        return handler;
    }

    /**
     * An impact was delivered; its alert follows on the manager's thread.
     */
    synchronized void onImpact() {
        impactCount++;
        CLog.i(TAG, "onImpact count=" + impactCount);
    }

    /**
     * Stops listening and ends the manager's thread.
     */
    void release() {
        // Disposing first stops new impacts from being queued; quitSafely then lets messages
        // already due be handled before the looper ends.
        subscriptions.dispose();
        thread.quitSafely();
        synchronized (ImpactManager.class) {
            // The identity check keeps the release of an older manager from clearing a newer
            // instance; the next start builds a new manager.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public int onEngineEvent(int eventType, int eventValue) {
        // Engine events are only logged; the method always returns 0.
        CLog.v(TAG, "onEngineEvent type=" + eventType + " value=" + eventValue);
        return 0;
    }

    @Override
    public int onPhoneImpactEvent(String eventType) {
        // No drive may be recording, and then the impact carries a null drive id.
        TripSummary drive = DriveDb.get(env.getContext()).getRecordingDriveSummary();
        // The impact's time is taken here, when the engine reports it, not when its alert is later
        // built.
        observable.onReceivePhoneOnlyImpact(new PhoneImpactData(eventType, Clock.now(), drive == null ? null : drive.driveId));
        return 0;
    }

    @Override
    public int onTagImpactEvent(String eventType) {
        // Tag impacts arrive from the tag connection with their trip, not from the engine.
        CLog.v(TAG, "onTagImpactEvent " + eventType);
        // Always returns 0 without forwarding anything.
        return 0;
    }

    /**
     * The phone's alert goes out when impact alerts and phone impact notifications are on, unless
     * a tag is recording and the configuration leaves impacts to the tag.
     */
    boolean handlePhoneImpact(PhoneImpactData impact) {
        // The configuration is read for each impact, so a change applies from the next impact on.
        InternalConfiguration configuration = env.getInternalConfiguration();
        if (!configuration.isImpactAlertEnabled() || !configuration.isPhoneImpactServerNotificationEnabled()) {
            CLog.i(TAG, "phone impact alerts are off, dropping " + impact);
            return false;
        }
        // Phone alerts are dropped only when both hold: a tag is recording and the policy is
        // suppress_phone_impacts. Under any other policy both the phone and the tag alerts go out.
        if (tagRecording && configuration.getCrashDetectorSimultaneousCrashesPolicy() == CrashDetectorSimultaneousCrashesPolicy.suppress_phone_impacts) {
            CLog.i(TAG, "tag is recording, suppressing phone impact " + impact);
            return false;
        }
        // Null when the provider throws or has no location; the alert then carries null latitude
        // and longitude.
        android.location.Location location = lastLocation();
        ImpactAlertPhone alert = new ImpactAlertPhone(impact,
                location == null ? null : location.getLatitude(), location == null ? null : location.getLongitude());
        if (configuration.isImpactAlertReportTicksMode()) {
            // Attached only in ticks mode, and it stays null when the engine returns nothing.
            alert.ticks = ticks(PHONE_RING_BUFFER, configuration.getPhoneImpactBufferHistorySeconds());
        }
        // The request runs synchronously on the handler thread, so the next queued impact waits
        // until this post finishes.
        return post(new AppServerImpactAlertTask(env.getContext(), alert));
    }

    boolean handleTagImpact(TagTripAndImpactData impact) {
        InternalConfiguration configuration = env.getInternalConfiguration();
        if (!configuration.isImpactAlertEnabled()) {
            CLog.i(TAG, "impact alerts are off, dropping " + impact);
            return false;
        }
        TagTrip trip = impact.getTrip();
        // Tag alerts take the trip's location rather than the phone's last location; a null
        // location gives null coordinates.
        Location location = trip.getLocation();
        ImpactAlertTag alert = new ImpactAlertTag(trip.tagMacAddress, trip.tripCount, trip.tagConnectionCount,
                impact.getImpact(), Clock.now(), location == null ? null : location.getLat(), location == null ? null : location.getLon());
        if (configuration.isImpactAlertReportTicksMode()) {
            alert.ticks = ticks(TAG_RING_BUFFER, configuration.getTagImpactBufferHistorySeconds());
        }
        return post(new AppServerImpactAlertTask(env.getContext(), alert));
    }

    private android.location.Location lastLocation() {
        try {
            // Any exception becomes null, so a failing location lookup never stops the alert.
            return cmsProvider.getLastLocation();
        } catch (Exception e) {
            CLog.w(TAG, "no last location: " + e);
            return null;
        }
    }

    /**
     * The engine's recent ticks, or none when it has none to give.
     */
    private String ticks(int ringBuffer, int seconds) {
        try {
            String ticks = env.getFilterEngine().retrieveTicksHistory(ringBuffer, seconds);
            // An empty string is turned into null, so alert.ticks is either null or non-empty.
            return ticks == null || ticks.isEmpty() ? null : ticks;
        } catch (Exception e) {
            CLog.w(TAG, "no ticks history: " + e);
            return null;
        }
    }

    private boolean post(AppServerImpactAlertTask task) {
        // Only SUCCESS counts as posted; the handler discards the returned result.
        boolean ok = task.makeRequest() == NetworkResultStatus.SUCCESS;
        CLog.i(TAG, "impact alert posted=" + ok + " code=" + task.getCode());
        return ok;
    }

    private class ImpactHandler extends ConcurrentUtils.MonitoredHandler {
        ImpactHandler(Looper looper) {
            super("CmtImpactManager", looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PHONE_IMPACT:
                    setEvent("PHONE_IMPACT");
                    // The cast matches the type the phone impact subscription queues; an object of
                    // another type would throw a ClassCastException on this thread.
                    handlePhoneImpact((PhoneImpactData) msg.obj);
                    break;
                case MSG_TAG_IMPACT:
                    setEvent("TAG_IMPACT");
                    handleTagImpact((TagTripAndImpactData) msg.obj);
                    break;
                default:
                    CLog.w(TAG, "Unexpected message " + msg.what);
            }
        }
    }
}

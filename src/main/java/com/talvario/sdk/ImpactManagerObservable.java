package com.talvario.sdk;

import com.talvario.sdk.internal.types.PhoneImpactData;
import com.talvario.sdk.internal.types.TagTripAndImpactData;
import com.talvario.sdk.util.ConcurrentUtils;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observer;

/**
 * This class is used as an interface for receiving and delivering impact notifications
 * for both the phone and tag.
 *
 * Subscribers registered here are notified on the scheduler provided by ConcurrentUtils.
 *
 * This class, notably, does no filtering of tag or phone impacts, it simply notifies when
 * a tag or phone impacts.
 *
 * This class also holds some boolean state about whether phone impacts or tag impacts are
 * currently being recorded, and whether or not the tag is currently sending.
 */
class ImpactManagerObservable {

    // singleton
    private static ImpactManagerObservable instance;
    // the manager notified when impacts arrive
    private ImpactManager manager;

    // these start out as false
    private final BehaviorSubject<Boolean> phoneRecordingState = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> tagRecordingState = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> sendingState = BehaviorSubject.create();

    // Trip recording here means phone or tag.
    private final BehaviorSubject<Boolean> phoneOrTagRecordingState = BehaviorSubject.create();

    // Any recording here means any recording (and is the union of phone, tag, and sending state)
    private final BehaviorSubject<Boolean> anyRecordingState = BehaviorSubject.create();

    // Phone only impact
    private final BehaviorSubject<PhoneImpactData> phoneOnlyImpacts = BehaviorSubject.create();

    // Tag impacts
    private final BehaviorSubject<TagTripAndImpactData> tagImpacts = BehaviorSubject.create();

    static synchronized ImpactManagerObservable getInstance() {
        if (instance == null) {
            instance = new ImpactManagerObservable();
        }
        return instance;
    }

    // all of the state subjects start out false
    ImpactManagerObservable() {
        phoneRecordingState.onNext(false);
        tagRecordingState.onNext(false);
        sendingState.onNext(false);
        phoneOrTagRecordingState.onNext(false);
        anyRecordingState.onNext(false);
    }

    /**
     * Tell the ImpactManagerObservable object what manager it will be interacting with.
     *
     * The manager is notified of phone and tag impacts. Recording state changes are
     * checked to happen on the manager's Looper thread.
     * @param manager
     */
    synchronized void setManager(ImpactManager manager) {
        CLog.v("ImpactManagerObservable", "setting manager");
        this.manager = manager;
    }

    /**
     * Releases and clears the current manager, if any.
     */
    synchronized void clearManager() {
        if (manager != null) {
            CLog.v("ImpactManagerObservable", "clearing manager");
            manager.release();
            manager = null;
        }
    }

    // Throws if not called on the manager's Looper thread
    private void checkThread() {
        try {
            long currentTid = Thread.currentThread().getId();
            long refTid = manager.getHandler().getLooper().getThread().getId();
            if (refTid != currentTid) {
                throw new IllegalStateException("setState called from tid="
                        +currentTid+" instead of tid="+refTid);
            }
        } catch (NullPointerException e) {
            CLog.e("ImpactManagerObservable", "setState called without known ImpactManager", e);
        }
    }
    // Methods called from other classes
    /**
     * Set the phone recording state.
     * @param isRecording
     */
    void setPhoneRecordingState(boolean isRecording) {
        CLog.v("ImpactManagerObservable", "setPhoneRecordingState "+isRecording);
        checkThread();
        phoneRecordingState.onNext(isRecording);
        updatePhoneOrTagRecordingState();
        updateAnyRecordingState();
    }

    void setTagRecordingState(boolean tagIsRecording) {
        CLog.v("ImpactManagerObservable", "setTagRecordingState "+tagIsRecording);
        checkThread();
        tagRecordingState.onNext(tagIsRecording);
        updatePhoneOrTagRecordingState();
        updateAnyRecordingState();
    }

    /**
     * Whether the phone or tag is recording or the tag is sending.
     */
    boolean isRecording() {
        return anyRecordingState.getValue();
    }

    /**
     * Set the value of tagIsSending to the specified state
     */
    void setSendingState(boolean tagIsSending) {
        CLog.v("ImpactManagerObservable", "setSendingState "+tagIsSending);
        sendingState.onNext(tagIsSending);
        updateAnyRecordingState();
    }

    // Send events to the manager
    void onReceiveTagImpact(TagTripAndImpactData impactData) {
        CLog.v("ImpactManagerObservable", "onReceiveTagImpact "+impactData);
        tagImpacts.onNext(impactData);
        notifyManager();
    }

    void onReceivePhoneOnlyImpact(PhoneImpactData impactData) {
        CLog.v("ImpactManagerObservable", "onReceivePhoneOnlyImpact "+impactData);
        phoneOnlyImpacts.onNext(impactData);
        notifyManager();
    }

    // Subscriptions are observed on the ConcurrentUtils scheduler
    void subscribeToTagRecordingState(Observer<Boolean> subscriber) {
        tagRecordingState
                .observeOn(ConcurrentUtils.getScheduler())
                .subscribe(subscriber);
    }

    void subscribeToPhoneOnlyImpacts(Observer<PhoneImpactData> subscriber) {
        CLog.v("ImpactManagerObservable", "subscribeToPhoneOnlyImpacts "+subscriber);
        phoneOnlyImpacts
                .observeOn(ConcurrentUtils.getScheduler())
                .subscribe(subscriber);
    }

    void subscribeToTagImpacts(Observer<TagTripAndImpactData> subscriber) {
        CLog.v("ImpactManagerObservable", "subscribeToPhoneOnlyImpact "+subscriber);
        tagImpacts
                .observeOn(ConcurrentUtils.getScheduler())
                .subscribe(subscriber);
    }

    private void updatePhoneOrTagRecordingState() {
        Boolean current = phoneRecordingState.getValue() || tagRecordingState.getValue();
        phoneOrTagRecordingState.onNext(current);
    }

    private void updateAnyRecordingState() {
        Boolean current = phoneRecordingState.getValue()
                || tagRecordingState.getValue()
                || sendingState.getValue();
        anyRecordingState.onNext(current);
    }

    private void notifyManager() {
        ImpactManager manager = this.manager;
        if (manager != null) {
            manager.onImpact();
        }
    }
}

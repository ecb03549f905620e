package com.talvario.sdk;

import android.os.Handler;

/**
 * Handles the impacts ImpactManagerObservable receives, on its handler's thread; the recording
 * states are set from that thread.
 */
interface ImpactManager {
    Handler getHandler();

    /**
     * A phone or tag impact arrived.
     */
    void onImpact();

    /**
     * The manager is no longer used.
     */
    void release();
}

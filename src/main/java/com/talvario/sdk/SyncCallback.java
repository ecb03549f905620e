package com.talvario.sdk;

/**
 * Told when a sync request has been handled.
 */
abstract class SyncCallback {

    /**
     * @param retry whether a step failed and the sync should run again
     */
    abstract void finished(boolean retry);
}

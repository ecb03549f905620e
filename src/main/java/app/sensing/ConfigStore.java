/*
 * Suspend-style contract, taking a Continuation and returning Object, that processes a tracking
 * event together with a base record.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface ConfigStore {

    Object process(TrackingEvent trackingEvent, BaseRecord baseRecord, Continuation continuation);

    /**
     * Delegates unchanged to process, so overriding process changes both methods.
     */
    default Object trigger(TrackingEvent trackingEvent, BaseRecord baseRecord, Continuation continuation) {
        return process(trackingEvent, baseRecord, continuation);
    }
}

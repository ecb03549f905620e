/*
 * Dagger factory that keeps the shared TimelineSource instance as its provider and builds a new
 * ChannelFlowSource2 from what it supplies on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TimelineProvider implements Factory {
    public final Provider storeProvider;

    public TimelineProvider() {
        TimelineSource store = TimelineSource.Holder.INSTANCE;
        this.storeProvider = store;
    }

    @Override
    public final Object get() {
        // The supplied object is cast to RecordedBluetoothMapper, so any other type throws
        // ClassCastException here.
        RecordedBluetoothMapper store = (RecordedBluetoothMapper) storeProvider.get();
        return new ChannelFlowSource2(store);
    }
}

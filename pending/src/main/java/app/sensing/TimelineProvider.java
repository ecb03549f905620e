package app.sensing;

public final class TimelineProvider implements ya.c_2 {
    public final nb.a_2 storeProvider;

    public TimelineProvider() {
        // Always bound to the shared TimelineSource instance; its result is cast to
        // RecordedBluetoothMapper.
        TimelineSource store = TimelineSource.Holder.INSTANCE;
        this.storeProvider = store;
    }

    @Override
    public final Object get() {
        RecordedBluetoothMapper store = (RecordedBluetoothMapper) storeProvider.get();
        return new ChannelFlowSource2(store);
    }
}

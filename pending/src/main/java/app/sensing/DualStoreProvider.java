package app.sensing;

public final class DualStoreProvider implements ya.c_2 {
    public final nb.a_2 primaryProvider;
    public final nb.a_2 secondaryProvider;

    /**
     * Both sources give the same type, so swapping the arguments compiles but swaps the factories'
     * roles in UploadChunkPacker.
     */
    public DualStoreProvider(nb.a_2 primaryProvider, nb.a_2 secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public final Object get() {
        CollectorFactory3 eventDataFactory = (CollectorFactory3) primaryProvider.get();
        CollectorFactory3 defaultFactory = (CollectorFactory3) secondaryProvider.get();
        return new UploadChunkPacker(eventDataFactory, defaultFactory);
    }
}

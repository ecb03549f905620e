package app.sensing;

/**
 * Builds a fresh BatchBz2Archiver on each get, resolving the EventStream each time.
 */
public final class BatchBz2ArchiverFactory implements ya.c_2 {
    public final nb.a_2 dataShareManagerProvider;

    public BatchBz2ArchiverFactory(nb.a_2 dataShareManagerProvider) {
        this.dataShareManagerProvider = dataShareManagerProvider;
    }

    @Override
    public final Object get() {
        EventStream dataShareManager = (EventStream) dataShareManagerProvider.get();
        return new BatchBz2Archiver(dataShareManager);
    }
}

package app.sensing;

/**
 * Creates a new PeriodicSnapshotFlow on each get() from the supplied ConfigProvider3.
 */
public final class ReadingSinkFactory implements ya.c_2 {
    public final nb.a_2 readingsSinkProvider;

    public ReadingSinkFactory(nb.a_2 readingsSinkProvider) {
        this.readingsSinkProvider = readingsSinkProvider;
    }

    @Override
    public final Object get() {
        ConfigProvider3 readingsSinkProvider = (ConfigProvider3) this.readingsSinkProvider.get();
        return new PeriodicSnapshotFlow(readingsSinkProvider);
    }
}

package app.sensing;

/**
 * Each get() builds a new TickFileUploader from both providers as they resolve then.
 */
public final class TickFileUploaderFactory implements ya.c_2 {
    public final nb.a_2 source;
    public final nb.a_2 settings;

    public TickFileUploaderFactory(nb.a_2 source,
            nb.a_2 settings) {
        this.source = source;
        this.settings = settings;
    }

    @Override
    public final Object get() {
        return new TickFileUploader((DataSink) source.get(), (CoroutineDispatchers) settings.get());
    }
}

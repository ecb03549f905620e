package app.sensing;

/**
 * Providers are read at each get(), not at construction, and each call returns a new
 * TickFileRotatorImpl.
 */
public final class TickFileRotatorImplFactory implements ya.c_2 {
    public final nb.a_2 source;
    public final nb.a_2 settings;
    public final nb.a_2 config;

    public TickFileRotatorImplFactory(nb.a_2 source,
            nb.a_2 settings,
            nb.a_2 config) {
        this.source = source;
        this.settings = settings;
        this.config = config;
    }

    @Override
    public final Object get() {
        return new TickFileRotatorImpl((CoroutineDispatchers) source.get(), (FilterEngineWrapper) settings.get(),
                (SessionStore2) config.get());
    }
}

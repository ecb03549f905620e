package app.sensing;

public final class ReportProvider implements ya.c_2 {

    public final nb.a_2 daoProvider;
    public final nb.a_2 executorProvider;
    public final nb.a_2 sessionProvider;
    public final nb.a_2 loggerProvider;

    public ReportProvider(ya.c_2 daoProvider, nb.a_2 executorProvider, nb.a_2 sessionProvider, GsonBasedProvider gsonBasedProvider) {
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
        this.sessionProvider = sessionProvider;
        this.loggerProvider = gsonBasedProvider;
    }

    @Override
    public final Object get() {
        // executorProvider is passed on unresolved, so ReportBuilder decides when get() is called.
        // The other three are resolved here.
        return new ReportBuilder((app.core.SdkConfiguration) this.daoProvider.get(), this.executorProvider, (CoroutineDispatchers) this.sessionProvider.get(), (SensorFlowGsonConfigParser) this.loggerProvider.get());
    }
}

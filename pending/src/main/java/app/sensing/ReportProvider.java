/*
 * A Dagger factory that builds a new ReportBuilder on each get() call from four providers given to
 * its constructor.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReportProvider implements Factory {

    public final Provider daoProvider;
    public final Provider executorProvider;
    public final Provider sessionProvider;
    public final Provider loggerProvider;

    /**
     * daoProvider arrives as a Factory and the logger source as a GsonBasedProvider, but both are
     * kept as plain Provider fields.
     */
    public ReportProvider(Factory daoProvider, Provider executorProvider, Provider sessionProvider, GsonBasedProvider gsonBasedProvider) {
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
        this.sessionProvider = sessionProvider;
        this.loggerProvider = gsonBasedProvider;
    }

    /**
     * Results are cast to SdkConfiguration, CoroutineDispatchers and SensorFlowGsonConfigParser,
     * so a mismatched provider fails here with ClassCastException.
     */
    @Override
    public final Object get() {
        // executorProvider is passed on unresolved, so ReportBuilder decides when get() is called.
        // The other three are resolved here.
        return new ReportBuilder((app.sensing.SdkConfiguration) this.daoProvider.get(), this.executorProvider, (CoroutineDispatchers) this.sessionProvider.get(), (SensorFlowGsonConfigParser) this.loggerProvider.get());
    }
}

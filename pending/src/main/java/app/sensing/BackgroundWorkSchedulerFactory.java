package app.sensing;

public final class BackgroundWorkSchedulerFactory implements di.Factory {
    public final inject.Provider p0Provider;

    public BackgroundWorkSchedulerFactory(WorkComponentProvider provider) {
        this.p0Provider = provider;
    }

    @Override
    public final Object get() {
        // The work component is resolved on every get() and cast to the type the scheduler
        // expects.
        return new BackgroundWorkScheduler((androidx.work.b0_2) this.p0Provider.get());
    }
}

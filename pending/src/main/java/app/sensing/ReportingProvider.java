package app.sensing;

public final class ReportingProvider implements ya.c_2 {

    public final nb.a_2 sourceProvider;
    public final nb.a_2 clockProvider;

    public ReportingProvider(ActivityManagerProvider sourceProvider) {
        // clockProvider is always the shared ClockSourceProvider instance.
        ClockSourceProvider clockProvider = ClockSourceProvider.InstanceHolder.instance;
        this.sourceProvider = sourceProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // Both providers are handed on unresolved. The selected result is cast to
        // ProcessExitDetailSource.
        return (ProcessExitDetailSource) ya.e_2.d(ApiLevelSelectors.selectProcessExitDetailProvider(this.sourceProvider, this.clockProvider));
    }
}

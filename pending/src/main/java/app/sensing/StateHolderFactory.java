package app.sensing;

/**
 * Creates a new ElapsedTimeTracker on each get(), backed by the supplied time source.
 */
public final class StateHolderFactory implements ya.c_2 {
    public final nb.a_2 timeProvider;

    public StateHolderFactory(nb.a_2 timeProvider) {
        this.timeProvider = timeProvider;
    }

    @Override
    public final Object get() {
        TimeSource timeProvider = (TimeSource) this.timeProvider.get();
        return new ElapsedTimeTracker(timeProvider);
    }
}

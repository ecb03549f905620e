package app.sensing;

public final class ProcessorProvider3 implements ya.c_2 {
    public final nb.a_2 activityFlowSourceProvider;
    public final nb.a_2 clockProvider;
    public final nb.a_2 filterTimeProvider;

    public ProcessorProvider3(nb.a_2 activityFlowSourceProvider, nb.a_2 clockProvider, nb.a_2 filterTimeProvider) {
        this.activityFlowSourceProvider = activityFlowSourceProvider;
        this.clockProvider = clockProvider;
        this.filterTimeProvider = filterTimeProvider;
    }

    @Override
    public final Object get() {
        // Each get() resolves all three providers afresh and builds a new SensorDataSource. A
        // provider of the wrong type fails here with ClassCastException.
        ActivityFlowSource3 activityFlowSource = (ActivityFlowSource3) this.activityFlowSourceProvider.get();
        TimeSource timeSource = (TimeSource) this.clockProvider.get();
        FilterTimeProvider filterTime = (FilterTimeProvider) this.filterTimeProvider.get();
        return new SensorDataSource(activityFlowSource, timeSource, filterTime);
    }
}

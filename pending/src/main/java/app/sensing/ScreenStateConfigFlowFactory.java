package app.sensing;

public final class ScreenStateConfigFlowFactory implements ya.c_2 {
    public final nb.a_2 first;
    public final nb.a_2 second;

    public ScreenStateConfigFlowFactory(nb.a_2 first, nb.a_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // first must yield a FlowByIdSource and second a FilterTimeProvider, or the casts fail.
        FlowByIdSource flowSource = (FlowByIdSource) first.get();
        FilterTimeProvider filterTime = (FilterTimeProvider) second.get();
        return new ScreenStateConfigFlow(flowSource, filterTime);
    }
}

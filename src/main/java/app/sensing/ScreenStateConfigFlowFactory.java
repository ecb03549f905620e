/*
 * Dagger factory that builds a ScreenStateConfigFlow on each get() call from the FlowByIdSource in
 * first and the FilterTimeProvider in second.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ScreenStateConfigFlowFactory implements Factory {
    public final Provider first;
    public final Provider second;

    public ScreenStateConfigFlowFactory(Provider first, Provider second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        FlowByIdSource flowSource = (FlowByIdSource) first.get();
        FilterTimeProvider filterTime = (FilterTimeProvider) second.get();
        return new ScreenStateConfigFlow(flowSource, filterTime);
    }
}

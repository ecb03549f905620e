/*
 * Flow collector that, on each emitted value, logs a "triggerReplant" event with an empty property
 * map under GeofencePlanter and moves the planter's planState to Planting.
 */
package app.sensing;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.collections.MapsKt;
import kotlin.Unit;

public final class TriggerReplantCollector implements FlowCollector {
    public final GeofencePlanter viewModel;

    public TriggerReplantCollector(GeofencePlanter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A non-String emission throws ClassCastException here, and the string is otherwise
        // unused.
        String it = (String) value;
        GeofencePlanter vm = this.viewModel;
        String msg = "triggerReplant";
        Map properties = MapsKt.emptyMap();
        LogUtils.log(GeofencePlanter.class, "this::class.java.simpleName", Logger.INSTANCE, msg,
                properties, null);
        vm.planState.setValue(PlantingState.Planting);
        // Returns Unit at once, so the collector never suspends.
        return Unit.INSTANCE;
    }
}

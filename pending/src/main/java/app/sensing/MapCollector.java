/*
 * Collector that responds to each emitted Map by having SensorEngineManager update the held cache.
 * It returns the suspension marker whenever that update suspends.
 */
package app.sensing;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class MapCollector implements FlowCollector {
    public final SensorEngineManager cache;

    public MapCollector(SensorEngineManager cache) {
        this.cache = cache;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Map map = (Map) value;
        // The update goes to a static method on SensorEngineManager, with this collector's cache
        // and the current continuation as its arguments.
        Object result = SensorEngineManager.update(cache, continuation);
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }
}

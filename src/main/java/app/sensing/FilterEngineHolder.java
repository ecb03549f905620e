/*
 * Exposes a FilterEngineIF; SensorFlowSink.start receives the filter engine through this holder.
 */
package app.sensing;

import com.talvario.FilterEngine.FilterEngineIF;

public interface FilterEngineHolder {
    FilterEngineIF getFilterEngine();
}

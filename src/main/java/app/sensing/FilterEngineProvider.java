/*
 * Contract that hands out a FilterEngineIF instance to its callers.
 */
package app.sensing;

import com.talvario.FilterEngine.FilterEngineIF;

public interface FilterEngineProvider {
    FilterEngineIF getFilterEngine();
}

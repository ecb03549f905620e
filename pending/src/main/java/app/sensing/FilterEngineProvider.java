package app.sensing;

import com.talvario.FilterEngine.FilterEngine;

public interface FilterEngineProvider {
    /**
     * Gives access to a FilterEngine without exposing how it is built.
     */
    FilterEngine getFilterEngine();
}

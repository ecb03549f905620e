/*
 * Forwards log calls from the engine's logger interface to the app Logger under the fixed tag
 * FilterEngineLogger, with an empty map of extra fields.
 */
package app.sensing;

import com.talvario.FilterEngine.FilterEngineLogger;

public final class FilterEngineLogBridge implements FilterEngineLogger {
    @Override // com.talvario.FilterEngine.FilterEngineLogger
    public final void logFilterEngine(int level, String msg) {
        // Null messages are dropped. Level 1 maps to info, 2 to error and 3 to warning; any other
        // level, such as 0 or 5, goes to verbose.
        if (msg != null) {
            if (level != 1) {
                if (level != 2) {
                    if (level != 3) {
                        Logger.INSTANCE.logVerbose("FilterEngineLogger", msg, java.util.Collections.emptyMap(), null);
                    } else {
                        Logger.INSTANCE.logWarning("FilterEngineLogger", msg, java.util.Collections.emptyMap(), null);
                    }
                } else {
                    Logger.INSTANCE.logError("FilterEngineLogger", msg, java.util.Collections.emptyMap(), null);
                }
            } else {
                Logger.INSTANCE.logInfo("FilterEngineLogger", msg, java.util.Collections.emptyMap(), null);
            }
        }
    }
}

/*
 * Keeps one process-wide wrapper around the filter engine supplied by SdkComponentImpl, created on
 * the first get or getTimeLogger call, and its constructor starts a time logger on that engine.
 * Every static method locks the Fe class, so ensureInitialized always runs under that lock.
 * getMaybeNull reads without creating a wrapper, and setWrapper swaps in another wrapper that
 * later calls return.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talvario.sdk.internal.engine.FeTimeLogger;
import com.talvario.sdk.internal.engine.FeTimeLoggerImpl;
import com.talvario.sdk.internal.engine.FilterEngineInterface;

@SuppressLint("StaticFieldLeak")
class Fe {
    private static Fe instance;
    private final FilterEngineInterface engine;
    private final FeTimeLogger timeLogger;

    Fe(FilterEngineInterface engine) {
        this.engine = engine;
        timeLogger = new FeTimeLoggerImpl(this.engine);
        timeLogger.startLoggingTime();
    }

    private static void ensureInitialized(Context context) {
        if (instance == null) {
            SdkComponentImpl instance = SdkComponentImpl.getInstance();
            // The local variable shadows the static field, so the field is named through the class
            // here.
            Fe.instance = new Fe(instance.getFilterEngine());
        }
    }

    static synchronized FilterEngineInterface get(Context context) {
        ensureInitialized(context);
        return instance.getEngine();
    }

    @Deprecated
    static FilterEngineInterface getMaybeNull() {
        synchronized (Fe.class) {
            if (instance != null) {
                return instance.getEngine();
            }
            CLog.d("FilterEngine", "FilterEngine has not been initialized yet");
            return null;
        }
    }

    static synchronized FeTimeLogger getTimeLogger(Context context) {
        ensureInitialized(context);
        return instance.timeLogger;
    }

    FilterEngineInterface getEngine() {
        return engine;
    }

    static synchronized void setWrapper(Fe mock) {
        instance = mock;
    }
}

package app.sensing

import com.talvario.FilterEngine.FilterEngine
import com.talvario.FilterEngine.FilterEngineStub

/**
 * Each getFilterEngine call builds a new FilterEngine, but the native library is loaded at most
 * once. Where it cannot be loaded, FilterEngineStub stands in for it.
 */
class FilterEngineProvider2 : FilterEngineProvider {

    object FilterEngineLoader {

        val tag = LoaderTag()

        var loaded = false
            private set

        class LoaderTag

        /**
         * Runs once, on first access to FilterEngineLoader. A load failure is logged, and the stub
         * is constructed afterwards.
         */
        init {
            try {
                System.loadLibrary("filterengine")
                loaded = true
                Logger.logInfo(tag::class.java.simpleName, "Filter Engine loaded", emptyMap(), null)
            } catch (throwable: Throwable) {
                Logger.logError(this.tag::class.java.simpleName, "Loading Filter Engine failed", emptyMap(), throwable)
            }
        }
    }

    override fun getFilterEngine() = let {
        // Touching the loader makes sure the native library is loaded before the engine is created
        val x = FilterEngineLoader.tag
        if (FilterEngineLoader.loaded) FilterEngine() else FilterEngineStub()
    }
}

package app.sensing

import com.talvario.FilterEngine.FilterEngine

/**
 * Each getFilterEngine call builds a new FilterEngine, but the native library is loaded at most
 * once.
 */
class FilterEngineProvider2 : FilterEngineProvider {

    object FilterEngineLoader {

        val tag = LoaderTag()

        class LoaderTag

        /**
         * Runs once, on first access to FilterEngineLoader. A load failure is only logged, so
         * FilterEngine() is still constructed afterwards.
         */
        init {
            try {
                System.loadLibrary("filterengine")
                Logger.logInfo(tag::class.java.simpleName, "Filter Engine loaded", emptyMap(), null)
            } catch (throwable: Throwable) {
                Logger.logError(this.tag::class.java.simpleName, "Loading Filter Engine failed", emptyMap(), throwable)
            }
        }
    }

    override fun getFilterEngine() = let {
        // Touching the loader makes sure the native library is loaded before the engine is created
        val x = FilterEngineLoader.tag
        FilterEngine()
    }
}

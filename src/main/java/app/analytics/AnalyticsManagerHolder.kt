package app.analytics

import com.talvario.gemini.analytics.GeminiAnalyticsManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's analytics manager for the classes the graph builds: the application makes the manager
 * in onCreate and attaches it here; until then analyticsManager is null.
 */
@Singleton
class AnalyticsManagerHolder @Inject constructor() {
    var analyticsManager: GeminiAnalyticsManager? = null
        private set

    fun attach(manager: GeminiAnalyticsManager) {
        analyticsManager = manager
    }
}

package app.util

import javax.inject.Inject

/**
 * Injected into every activity (BaseActivity.sessionManager): what the activities ask before they
 * go to the server, whether the internet is up.
 */
class ActivityCoordinator @Inject constructor(private val connectivity: ConnectivityMonitor) {
    fun isConnected(): Boolean = connectivity.isConnected()
}

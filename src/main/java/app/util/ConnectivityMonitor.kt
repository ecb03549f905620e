package app.util

import io.reactivex.Observer
import kotlinx.coroutines.flow.Flow

/**
 * What the screens watch of the internet: whether it is up now, and its changes as an Rx stream or a flow.
 */
interface ConnectivityMonitor : InternetAvailability {
    fun isConnected(): Boolean = isInternetAvailable()

    /** The observer gets the current state first, then each change. */
    fun subscribe(observer: Observer<Boolean>) = subscribe2(observer)

    fun observeConnectivity(): Flow<Boolean> = availability
}

package app.util

import io.reactivex.Observer
import kotlinx.coroutines.flow.Flow

/**
 * Whether the phone can reach the internet now, as a flow, a current value and an Rx stream.
 */
interface InternetAvailability {
    val availability: Flow<Boolean>

    fun isInternetAvailable(): Boolean

    /** The observer gets the current state first, then each change. */
    fun subscribe2(observer: Observer<Boolean>)
}

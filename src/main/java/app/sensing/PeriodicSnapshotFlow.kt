package app.sensing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/** The location authorization [gpsStateProvider] gives, looked at every few seconds, as it changes. */
class PeriodicSnapshotFlow(private val gpsStateProvider: ConfigProvider3) : GpsStateWatcher {
    override fun observeItems(): Flow<LocationAuthorization> = flow {
        while (true) {
            emit(gpsStateProvider.getConfig())
            delay(5_000)
        }
    }.distinctUntilChanged()
}

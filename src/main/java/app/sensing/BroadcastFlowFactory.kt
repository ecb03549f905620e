package app.sensing

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/** The system's broadcasts, as TelephonyDataProvider takes them. */
internal class BroadcastFlowFactory(private val contextProvider: Provider<Context>) : Factory<BroadcastFlow> {
    override fun get(): BroadcastFlow = BroadcastFlow(contextProvider.get())
}

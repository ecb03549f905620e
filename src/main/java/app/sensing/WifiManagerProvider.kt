/*
 * Dagger factory that fetches the Wi-Fi system service from the application context of the
 * provided Context and returns it cast to WifiManager.
 */
package app.sensing

import android.content.Context
import android.net.wifi.WifiManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class WifiManagerProvider(contextProvider: Factory<Context>) : Factory<WifiManager> {
    private val contextProvider: Provider<Context>

    init {
        this.contextProvider = contextProvider
    }

    override fun get(): WifiManager =
            Preconditions.checkNotNullFromProvides(contextProvider.get().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
}

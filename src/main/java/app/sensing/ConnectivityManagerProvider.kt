/*
 * Gives the ConnectivityManager of the injected Context on each get(); if the system returns none,
 * the non-null assertion throws NullPointerException.
 */
package app.sensing

import android.content.Context
import android.net.ConnectivityManager
import dagger.internal.Factory
import javax.inject.Provider

/** The phone's ConnectivityManager, as NetworkStateFactory takes it. */
class ConnectivityManagerProvider(private val contextProvider: Provider<Context>) : Factory<ConnectivityManager> {
    override fun get(): ConnectivityManager = contextProvider.get().getSystemService(ConnectivityManager::class.java)!!
}

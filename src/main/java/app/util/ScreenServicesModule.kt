package app.util

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * What BaseFragment is given: the one internet monitor of the app and the notification manager.
 */
@Module
@InstallIn(SingletonComponent::class)
object ScreenServicesModule {
    @Provides
    @Singleton
    fun provideConnectivityMonitor(@ApplicationContext context: Context): ConnectivityMonitor =
        InternetMonitor(context.getSystemService(ConnectivityManager::class.java)!!)

    /** The same monitor, for those that ask for the class. */
    @Provides
    fun provideInternetMonitor(monitor: ConnectivityMonitor): InternetMonitor = monitor as InternetMonitor

    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager =
        context.getSystemService(NotificationManager::class.java)!!
}

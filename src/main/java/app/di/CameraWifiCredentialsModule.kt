package app.di

import android.content.Context
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialWebService
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialsFetcher
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The camera's Wi-Fi credentials loader that the sign-in (UberCmtLoginActivity) and the hourly sync
 * fill: fetched from /api/v1/gemini_wifi/ for the linked camera and kept in the app's preferences.
 * LivePreviewModule (still in pending/) provides the same loader from its own parts; when it
 * builds, this provider goes.
 */
@Module
@InstallIn(SingletonComponent::class)
class CameraWifiCredentialsModule {
    @Provides
    @Singleton
    fun provideWifiCredentialsLoader(
        @ApplicationContext context: Context,
        webService: WebService,
        deviceRepository: SyncRepository
    ): CredentialsLoader = CameraWifiCredentialsFetcher(
        CameraWifiCredentialWebService(webService, deviceRepository),
        SharedPreferencesWifiCredentialStorage(context.getSharedPreferences("gemini_ui_prefs", Context.MODE_PRIVATE))
    )
}

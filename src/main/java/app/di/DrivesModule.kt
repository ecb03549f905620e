/*
 * Supplies the drive screens with one shared image loader and with text formatters bound to the
 * application context. The formatters are unscoped, so each injection gets a new one.
 */
package app.di

import android.content.Context
import app.util.PicassoFactory
import com.squareup.picasso.Picasso
import com.talvario.gemini.ui.drives.DurationFormatter
import com.talvario.gemini.ui.drives.RouteFormatter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** What the drives list and the drive detail are injected with: the image loader and the drive text formatters. */
@Module
@InstallIn(SingletonComponent::class)
object DrivesModule {

    /**
     * One Picasso for the process, built by PicassoFactory over its own new OkHttpClient, so all
     * screens share its single memory cache.
     */
    @Provides
    @Singleton
    fun providePicasso(@ApplicationContext context: Context): Picasso =
        PicassoFactory.createPicasso(context, OkHttpClient(), false)

    @Provides
    fun provideRouteFormatter(@ApplicationContext context: Context): RouteFormatter = RouteFormatter(context)

    @Provides
    fun provideDurationFormatter(@ApplicationContext context: Context): DurationFormatter = DurationFormatter(context)
}

package app.sensing

import android.content.Context

/**
 * Provides methods for a KeyValueSource instance.
 */
class AppInfoProvider(private val context: Context) : KeyValueSource {
    /**
     * The application ID.
     */
    private val appId by lazy { context.applicationContext.packageName }

    /**
     * The application version.
     */
    private val appVersion by lazy {
        // The lazy delegate means this lookup of the app's own package runs once, on the first
        // read of label.
        context.applicationContext.packageManager.getPackageInfo(value, 0).versionName.orEmpty()
    }

    /**
     * Returns the label of the provider. The label is the version of the application.
     * @return The label of the provider the version of the application
     */
    override fun getLabel(): String =
        appVersion

    /**
     * Returns the value from the provider, which is the ID of the application.
     */
    override fun getValue(): String =
        appId
}

package com.talvario.mobilesdk.core.api

import android.content.Context
import app.core.component.CoreComponent
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.logging.CmtLogger
import com.talvario.mobilesdk.core.internal.init.initializeWithLogger
import okhttp3.OkHttpClient

/**
 * Holds one core component. Every accessor throws IllegalStateException until initialize has run.
 */
public object CmtCore {

    @JvmStatic
    public val appInfo: AppInfoManager
        get() = getInitializedCore().appInfoManager

    @JvmStatic
    public val authenticationManager: AuthenticationManager
        get() = getInitializedCore().authenticationManager

    /**
     * Each read goes through getInitializedCore, so a read before initialize throws instead of
     * returning null.
     */
    @JvmStatic
    public val okHttpClient: OkHttpClient
        get() = getInitializedCore().httpClient

    /**
     * Used to store the initialized [CoreComponent]
     */
    private var coreComponent: CoreComponent? = null

    /**
     * Initializes the CMT Core module.
     *
     * @param context the application context.
     * @param configuration the configuration to pass to the core module.
     * @param logger an optional logger for the core module.
     */
    @JvmStatic
    @JvmOverloads
    public fun initialize(
        context: Context,
        configuration: CmtCoreConfiguration,
        logger: CmtLogger? = null,
    ) {
        // A later call replaces the stored component, and accessors then read from the new one.
        coreComponent = initializeWithLogger(context, configuration, logger)
    }

    private fun getInitializedCore(): CoreComponent {
        check(coreComponent != null) { "CmtCore is not initialized." }
        return coreComponent!!
    }
}

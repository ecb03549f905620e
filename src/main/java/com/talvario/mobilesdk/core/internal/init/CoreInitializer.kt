/*
 * Builds the core component from a context and configuration, resets its user store, and publishes
 * it through CoreProvider. initializeWithLogger guards against a second call with a process-wide
 * flag, optionally adds the caller's logger to GlobalLogger, and runs initialize inside traceCall.
 * initialize itself goes straight to createCore and never checks the flag.
 */
package com.talvario.mobilesdk.core.internal.init

import android.content.Context
import com.talvario.mobilesdk.core.api.CmtCoreConfiguration
import com.talvario.mobilesdk.core.api.logging.CmtLogger
import com.talvario.mobilesdk.core.internal.describeConfiguration
import com.talvario.mobilesdk.core.internal.CoreProvider
import com.talvario.mobilesdk.core.internal.GlobalLogger
import com.talvario.mobilesdk.core.internal.LogDataLogger
import com.talvario.mobilesdk.core.internal.apilog.ApiCallLogger
import com.talvario.mobilesdk.core.tminternal.apilog.traceCall
import app.core.component.CoreComponent
import app.core.component.CoreComponents
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide, and never cleared in this file, so initializeWithLogger can succeed only once per
 * process.
 */
private val initialized = AtomicBoolean(false)

public fun initialize(context: Context, configuration: CmtCoreConfiguration): CoreComponent {
    return createCore(context, configuration)
}

public fun initializeWithLogger(
    context: Context,
    configuration: CmtCoreConfiguration,
    logger: CmtLogger?
): CoreComponent {
    // getAndSet reads and sets the flag atomically, so only the first of several concurrent
    // callers gets past this check. The flag stays set even if initialization later throws.
    if (initialized.getAndSet(true)) {
        error("CmtCore is already initialized.")
    }
    if (logger != null) {
        GlobalLogger.addSink(LogDataLogger(logger))
    }
    return traceCall(
        logger = ApiCallLogger("API.CmtCore"),
        name = "initCore",
        args = mapOf("configuration" to configuration.describeConfiguration()),
        transform = { "" }
    ) {
        initialize(
            context = context,
            configuration = configuration
        )
    }
}

private fun createCore(context: Context, configuration: CmtCoreConfiguration): CoreComponent {
    val coreComponent = CoreComponents.factory().create(
        configuration,
        context
    )
    // A session the legacy SDK left is migrated before the component is published through CoreProvider.
    coreComponent.userStore.reset()
    CoreProvider.setCoreComponent(coreComponent)
    return coreComponent
}

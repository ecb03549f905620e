package com.talvario.sdk;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.talvario.sdk.internal.di.DaggerSdkComponent;
import com.talvario.sdk.internal.di.SdkComponent;
import com.talvario.sdk.types.ServiceConfiguration;

import kotlinx.coroutines.GlobalScope;

/**
 * Entry point of the SDK: the host app calls init once, from Application.onCreate, before using
 * anything else of the SDK.
 */
public final class Sdk {

    private static final String TAG = "Sdk";

    private static volatile boolean initialized;

    private Sdk() {
    }

    /**
     * Stores the host app's configuration, builds the SDK graph, starts the device log, the
     * sign-in watchers, the Bluetooth scans and the configuration fetch, and starts the SDK's
     * service when a user is signed in. Later calls do nothing.
     */
    public static synchronized void init(Context context, ServiceConfiguration serviceConfiguration) {
        init(context, serviceConfiguration, DaggerSdkComponent.factory());
    }

    /**
     * init with the factory of the SDK graph to build.
     */
    @VisibleForTesting
    static synchronized void init(Context context, ServiceConfiguration serviceConfiguration, SdkComponent.Factory componentFactory) {
        if (initialized) {
            CLog.w(TAG, "init called again; the SDK is already initialized");
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppConfiguration.setServiceConfiguration(appContext, serviceConfiguration);
        AppConfiguration.getConfiguration(appContext);
        InternalConfiguration.get(appContext);

        SdkComponent component = componentFactory.create(appContext, serviceConfiguration);
        SdkComponentImpl.set(component);
        initialized = true;

        CLog.initialize(appContext);
        CLog.i(TAG, "init endpoint=" + serviceConfiguration.getEndpoint() + " release=" + serviceConfiguration.isReleaseMode());

        component.getAuthStateChangeNotifier().runIn(GlobalScope.INSTANCE);
        component.getSensorEngineEnabler().runIn(GlobalScope.INSTANCE);
        component.getLogoutDataReset().runIn(GlobalScope.INSTANCE);
        component.getTagWhitelistLogOnAuthUtility().runIn(GlobalScope.INSTANCE);
        // the tag and stolen-vehicle scans follow sign-in and the configuration from now on
        component.getBtScanBootstrapper().run();
        AppConfiguration.requestConfigFetch(appContext, false, true);

        if (UserManager.get(appContext).isAuthenticated()) {
            AppConfiguration.applyConfiguration(appContext, false, true);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @throws IllegalStateException when init has not run
     */
    public static void throwIfNotInitialized() {
        if (!initialized) {
            throw new IllegalStateException("The SDK is not initialized: call Sdk.init first");
        }
    }
}

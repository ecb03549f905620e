/*
 * Static setters assign six dependencies onto fields of a BlueBellDemoApplication, with no checks
 * and no required order between calls. Each call overwrites the field's current value, and a null
 * argument is stored as given.
 */
package com.talvario.gemini;

import com.talvario.gemini.data.source.local.AppDataBase;
import com.talvario.gemini.ui.ActivityHolder;
import com.talvario.sdk.types.ServiceConfiguration;
import java.util.concurrent.atomic.AtomicReference;
import androidx.hilt.work.HiltWorkerFactory;

/**
 * Each method stores one dependency directly in an application field.
 */
public abstract class BlueBellDemoApplicationInjector {
    /**
     * The field names differ from the parameter names. For example, the task runner is stored in
     * analyticsManagerHolder.
     */
    public static void injectTaskRunner(BlueBellDemoApplication application, app.analytics.AnalyticsManagerHolder taskRunner) {
        application.analyticsManagerHolder = taskRunner;
    }

    public static void injectDatabase(BlueBellDemoApplication application, AppDataBase appDatabase) {
        application.database = appDatabase;
    }

    public static void injectUiState(BlueBellDemoApplication application, ActivityHolder state) {
        application.activityHolder = state;
    }

    /**
     * Only the reference to the AtomicReference is assigned, so the caller and the application
     * share one holder and see each other's later set calls.
     */
    public static void injectStateRef(BlueBellDemoApplication application, AtomicReference stateRef) {
        application.stateRef = stateRef;
    }

    public static void injectServiceConfiguration(BlueBellDemoApplication application, ServiceConfiguration serviceConfiguration) {
        application.serviceConfiguration = serviceConfiguration;
    }

    /**
     * A HiltWorkerFactory ends up in the field called settings, despite that name.
     */
    public static void injectSettings(BlueBellDemoApplication application, HiltWorkerFactory setting) {
        application.settings = setting;
    }
}

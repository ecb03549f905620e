/*
 * Implements CoreEnv by looking each dependency up at the moment it is asked for. The lookups go
 * through the static accessors of the SDK's singletons or through SdkComponentImpl.getInstance().
 * An instance therefore holds nothing but a context and is cheap to create, which is why callers
 * such as ConfigTupleFactoryImpl and DriveManager build a new one where they need it.
 */
package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.NonStartReasons;
import com.talvario.sdk.util.Sp;

import java.util.List;

import javax.inject.Inject;

/**
 * The environment of the running SDK: every getter returns the process-wide instance.
 */
public class DefaultCoreEnv implements CoreEnv {

    private final Context context;

    @Inject
    public DefaultCoreEnv(Context context) {
        // The application context is preferred so the env does not keep an activity or service
        // alive; the given context is the fallback when that is null.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public InternalConfiguration getInternalConfiguration() {
        return InternalConfiguration.get(context);
    }

    @Override
    public Configuration getConfiguration() {
        return AppConfiguration.getConfiguration(context);
    }

    @Override
    public SharedPreferences getSp() {
        return Sp.get(context);
    }

    @Override
    public SharedPreferences getPersistedSp() {
        return Sp.getPersisted(context);
    }

    @Override
    public UserManager getUserManager() {
        return UserManager.get(context);
    }

    @Override
    public SecretsProvider getSecretsProvider() {
        return SdkComponentImpl.getInstance().getSecretsProvider();
    }

    @Override
    public FilterEngineInterface getFilterEngine() {
        return Fe.get(context);
    }

    @Override
    public TupleWriter getTupleWriter() {
        return SdkComponentImpl.getInstance().getTupleWriter();
    }

    @Override
    public LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(context);
    }

    @Override
    public ConnectionManager getConnectionManager() {
        return ConnectionManager.get(context);
    }

    @Override
    public CircuitBreaker getCircuitBreaker() {
        // Resolves the internal configuration on each call and hands it to CircuitBreaker.get.
        return CircuitBreaker.get(getInternalConfiguration());
    }

    @Override
    public DeviceEventsManager getEventsManager() {
        return DeviceEventsManager.get(context);
    }

    @Override
    public List<NonStartReasons> getNonStartReasons() {
        // Passes this env to NonStartManager.get and returns that manager's list.
        return NonStartManager.get(this).getNonStartReasons();
    }
}

package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.NonStartReasons;

import java.util.List;

/**
 * What the SDK's parts get from their environment: the context, the configurations and
 * preferences, and the shared managers.
 */
public interface CoreEnv {

    Context getContext();

    InternalConfiguration getInternalConfiguration();

    Configuration getConfiguration();

    SharedPreferences getSp();

    SharedPreferences getPersistedSp();

    UserManager getUserManager();

    SecretsProvider getSecretsProvider();

    FilterEngineInterface getFilterEngine();

    TupleWriter getTupleWriter();

    LocalBroadcastManager getLocalBroadcastManager();

    ConnectionManager getConnectionManager();

    CircuitBreaker getCircuitBreaker();

    DeviceEventsManager getEventsManager();

    /**
     * @return why a trip could not start now (a new, modifiable list; empty when it can)
     */
    List<NonStartReasons> getNonStartReasons();
}

/*
 * Exposes the result of CoreStorageModule.createSessionMigrator as a Resettable. That call
 * receives two SharedPreferences, the CoreDatabase, a CryptoHelper and the dispatchers. The
 * returned object comes from that call, not from a repository constructor, and a null result
 * raises NullPointerException.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.SharedPreferences;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SessionModule implements Factory {
    public static Resettable provideSessionRepository(
            SharedPreferences core,
            SharedPreferences secondary,
            CoreDatabase database,
            CryptoHelper helper,
            CoroutineDispatchers dispatchers) {
        Resettable resettable = (Resettable) Preconditions.checkNotNullFromProvides(
            CoreStorageModule.INSTANCE.createSessionMigrator(core, secondary, database, helper, dispatchers));
        return resettable;
    }
}

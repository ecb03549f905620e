package com.talvario.mobilesdk.core.internal;

import android.content.SharedPreferences;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;

/**
 * Despite the method name, it returns the Resettable built by createSessionMigrator.
 */
public abstract class SessionModule implements ya.c_2 {
    public static Resettable provideSessionRepository(
            SharedPreferences core,
            SharedPreferences secondary,
            CoreDatabase database,
            CryptoHelper helper,
            CoroutineDispatchers dispatchers) {
        // core and secondary are both SharedPreferences, so swapping them compiles but hands each
        // file to the wrong parameter.
        Resettable resettable = (Resettable) ya.e_2.d(
            CoreStorageModule.instance.createSessionMigrator(core, secondary, database, helper, dispatchers));
        return resettable;
    }
}

package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when the SDK last synced with the server.
 */
class SyncStateStore {
    static final String PREF_LAST_SYNC_MILLIS = "SYNC_STATE_LAST_SYNC_MILLIS";

    private static SyncStateStore instance;
    private final SharedPreferences sp;

    SyncStateStore(SharedPreferences sp) {
        this.sp = sp;
    }

    static synchronized SyncStateStore getInstance(CoreEnv env) {
        if (instance == null) {
            instance = new SyncStateStore(env.getSp());
        }
        return instance;
    }

    /**
     * A sync just ran.
     */
    void refresh(Context context) {
        sp.edit().putLong(PREF_LAST_SYNC_MILLIS, Clock.now()).apply();
    }

    /**
     * @return when the last sync ran, 0 when none did
     */
    long getLastSyncMillis() {
        return sp.getLong(PREF_LAST_SYNC_MILLIS, 0L);
    }
}

/*
 * Persists the queue of device events waiting to be sent as one JSON array in its own
 * SharedPreferences file. The whole array is read and rewritten on each change. Writers go through
 * the synchronized record and removeEvents, which load, modify and save the list while holding the
 * instance lock, so two callers cannot drop each other's change.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.tuple.DeviceEventTuple;
import com.talvario.sdk.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device events not yet sent to the server, oldest first, up to the configured maximum
 * (the oldest are dropped beyond it). They survive restarts.
 */
@SuppressLint("StaticFieldLeak")
public class DeviceEventsManager {

    private static final String TAG = "DeviceEventsManager";
    private static final String SP_NAME = "cmt_device_events";
    private static final String KEY_EVENTS = "PENDING_EVENTS";

    private static DeviceEventsManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    DeviceEventsManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DeviceEventsManager getInstance(Context context) {
        if (instance == null) {
            // get() and getInstance() share this one instance, built on the application context.
            instance = new DeviceEventsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static DeviceEventsManager get(Context context) {
        return getInstance(context);
    }

    public void record(DeviceEvent event) {
        record(new DeviceEventTuple(event, null));
    }

    public synchronized void record(DeviceEventTuple tuple) {
        List<DeviceEventTuple> events = load();
        events.add(tuple);
        int max = InternalConfiguration.get(context).getMaxRetainedDeviceEvents();
        // A maximum of zero or less means no cap. Example: with a maximum of 3 and a, b, c stored,
        // recording d leaves b, c, d.
        while (max > 0 && events.size() > max) {
            events.remove(0);
        }
        save(events);
        CLog.v(TAG, "recorded " + tuple);
    }

    public synchronized List<DeviceEventTuple> getPendingEvents() {
        // Returns a freshly decoded list, so a caller that changes it does not touch the store.
        return load();
    }

    /**
     * Removes these events (after they were sent); events recorded since stay.
     */
    public synchronized void removeEvents(List<DeviceEventTuple> sent) {
        if (sent == null || sent.isEmpty()) {
            return;
        }
        List<DeviceEventTuple> events = load();
        // Matching uses DeviceEventTuple equality and removes every stored entry equal to a sent
        // one.
        events.removeAll(sent);
        save(events);
    }

    private List<DeviceEventTuple> load() {
        String json = prefs.getString(KEY_EVENTS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<DeviceEventTuple> events = GsonHelper.getGson().fromJson(json,
                    new TypeToken<ArrayList<DeviceEventTuple>>() {
                    }.getType());
            // A null decode result is treated as no events; unreadable JSON is logged and read as
            // empty, and the next save overwrites it.
            return events == null ? new ArrayList<>() : events;
        } catch (RuntimeException e) {
            CLog.e(TAG, "dropping unreadable pending events", e);
            return new ArrayList<>();
        }
    }

    private void save(List<DeviceEventTuple> events) {
        // apply() updates the in-memory preferences at once, so the next load sees this list even
        // before it reaches disk.
        prefs.edit().putString(KEY_EVENTS, GsonHelper.getGson().toJson(events)).apply();
    }
}

/*
 * Persists per-tag records in one SQLite table whose key is the lower-cased MAC address, so
 * callers may pass addresses in either case. Every per-tag write goes through update, which
 * inserts an empty row if none exists and then updates it, so setters also work for tags never
 * stored before. Reads fall back to null or a given default when the row or value is missing.
 * Server answers are stored as Gson JSON and edited by load, change and save steps that hold this
 * object's lock throughout. saveConnectedTag clears the connected flag everywhere before setting
 * it on one row.
 */
package com.talvario.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvario.sdk.internal.types.LogChunkDesc;
import com.talvario.sdk.internal.types.TagConnectionRequest;
import com.talvario.sdk.internal.types.TagConnectionResponse;
import com.talvario.sdk.internal.types.TagSessionKey;
import com.talvario.sdk.internal.types.TagStatus;
import com.talvario.sdk.types.TagSummary;
import com.talvario.sdk.util.GsonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * What the SDK keeps per tag (by MAC address, lower case): its company, blacklisting, session
 * keys, the last connection registration sent and the server's answer, and the tag's state when
 * last connected. At most one tag is marked connected.
 */
class TagDb extends SQLiteOpenHelper {

    private static final String TAG = "TagDb";
    private static final String DATABASE_NAME = "tags.talvario.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TAGS = "tags";

    private static final String COL_MAC = "tag_mac_address";
    private static final String COL_COMPANY_ID = "company_id";
    private static final String COL_BLACKLIST_UNTIL = "blacklist_until";
    private static final String COL_SERVER_REQUEST = "server_request";
    private static final String COL_SERVER_RESPONSE = "server_response";
    private static final String COL_PRIMARY_KEY = "primary_key";
    private static final String COL_PRIMARY_KEY_HASH = "primary_key_hash";
    private static final String COL_SECONDARY_KEY = "secondary_key";
    private static final String COL_SECONDARY_KEY_HASH = "secondary_key_hash";
    private static final String COL_BATTERY_LEVEL = "battery_level";
    private static final String COL_FIRMWARE_VERSION = "firmware_version";
    private static final String COL_TRIP_COUNT = "trip_count";
    private static final String COL_CONNECTION_COUNT = "connection_count";
    private static final String COL_LAST_CONNECTED = "last_connected";
    private static final String COL_CONNECTED = "connected";

    /**
     * The order here fixes the cursor indexes in querySummaries: 0 MAC, 1 company, 2 battery, 3
     * firmware, 4 trips, 5 connections, 6 last connected. Change both together.
     */
    private static final String[] SUMMARY_COLUMNS = {COL_MAC, COL_COMPANY_ID, COL_BATTERY_LEVEL,
            COL_FIRMWARE_VERSION, COL_TRIP_COUNT, COL_CONNECTION_COUNT, COL_LAST_CONNECTED};

    private static TagDb instance;

    TagDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Prefers the application context when there is one, so that a short-lived context from the
     * first caller is not held. Contexts passed on later calls are ignored.
     */
    static synchronized TagDb get(Context context) {
        if (instance == null) {
            instance = new TagDb(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The defaults are what readers see for a fresh row: company -1 (unknown), blacklist 0
        // (not blacklisted), battery -1 until a level is saved, and connected 0.
        db.execSQL("CREATE TABLE " + TABLE_TAGS + "(" +
                COL_MAC + " TEXT not null primary key," +
                COL_COMPANY_ID + " INTEGER not null default -1," +
                COL_BLACKLIST_UNTIL + " INTEGER not null default 0," +
                COL_SERVER_REQUEST + " TEXT," +
                COL_SERVER_RESPONSE + " TEXT," +
                COL_PRIMARY_KEY + " TEXT," +
                COL_PRIMARY_KEY_HASH + " TEXT," +
                COL_SECONDARY_KEY + " TEXT," +
                COL_SECONDARY_KEY_HASH + " TEXT," +
                COL_BATTERY_LEVEL + " INTEGER not null default -1," +
                COL_FIRMWARE_VERSION + " INTEGER not null default 0," +
                COL_TRIP_COUNT + " INTEGER not null default 0," +
                COL_CONNECTION_COUNT + " INTEGER not null default 0," +
                COL_LAST_CONNECTED + " INTEGER not null default 0," +
                COL_CONNECTED + " INTEGER not null default 0" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table instead of migrating it, so every stored key, blacklist and server
        // answer is lost on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGS);
        onCreate(db);
    }

    /**
     * Locale.US makes lower-casing the same on every device locale. Every lookup by MAC passes
     * through here, so "AA:BB" and "aa:bb" name one row.
     */
    private static String key(String mac) {
        return mac.toLowerCase(Locale.US);
    }

    /**
     * Writes the values into the tag's row, making the row first.
     */
    private synchronized void update(String mac, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(COL_MAC, key(mac));
        // CONFLICT_IGNORE turns the insert into a no-op when the row exists. Values already stored
        // are kept, and only the columns in values change.
        db.insertWithOnConflict(TABLE_TAGS, null, row, SQLiteDatabase.CONFLICT_IGNORE);
        db.update(TABLE_TAGS, values, COL_MAC + "=?", new String[]{key(mac)});
    }

    private synchronized String getString(String mac, String column) {
        try (Cursor c = getReadableDatabase().query(TABLE_TAGS, new String[]{column}, COL_MAC + "=?",
                new String[]{key(mac)}, null, null, null)) {
            // An unknown MAC and an SQL NULL both give null, so callers cannot tell a missing row
            // from an empty column.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        }
    }

    private synchronized long getLong(String mac, String column, long defaultValue) {
        try (Cursor c = getReadableDatabase().query(TABLE_TAGS, new String[]{column}, COL_MAC + "=?",
                new String[]{key(mac)}, null, null, null)) {
            // For example, getLong(mac, COL_BLACKLIST_UNTIL, 0) on a tag never stored returns 0,
            // which is never after now.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : defaultValue;
        }
    }

    /**
     * Keeps the SDK from connecting to the tag for a while.
     */
    void blacklistTag(String mac, int seconds) {
        CLog.i(TAG, "blacklistTag " + mac + " for " + seconds + " s");
        ContentValues values = new ContentValues();
        // The long literal makes the multiplication happen in long, so it cannot overflow int. For
        // example, 3600 s at time T stores T + 3,600,000.
        values.put(COL_BLACKLIST_UNTIL, Clock.now() + seconds * 1000L);
        update(mac, values);
    }

    boolean isTagBlacklisted(String mac) {
        // The comparison is strict, so the blacklist is over at exactly the stored millisecond.
        return getLong(mac, COL_BLACKLIST_UNTIL, 0) > Clock.now();
    }

    /**
     * @return the company id saved for the tag, or -1 when none is
     */
    short getCompanyId(String mac) {
        // The cast keeps only 16 bits: the default -1 stays -1, but a stored 40000 would read back
        // as -25536.
        return (short) getLong(mac, COL_COMPANY_ID, -1);
    }

    void setCompanyId(String mac, short companyId) {
        ContentValues values = new ContentValues();
        values.put(COL_COMPANY_ID, companyId);
        update(mac, values);
    }

    /**
     * @return the tag's company as last learnt from the server, or 0 when it is not known, so that
     * it is asked for
     */
    short getTagCompanyId(String mac) {
        short companyId = getCompanyId(mac);
        // Folds -1 and every other non-positive id into 0; for example, a stored -1 returns 0 and
        // a stored 12 returns 12.
        return companyId > 0 ? companyId : 0;
    }

    void setBatteryLevel(String mac, int batteryLevel) {
        ContentValues values = new ContentValues();
        values.put(COL_BATTERY_LEVEL, batteryLevel);
        update(mac, values);
    }

    /**
     * Saves the session keys the tag holds for this user; a key the server did not send is left
     * out.
     */
    void setSessionKeys(String mac, TagSessionKey primary, TagSessionKey secondary) {
        ContentValues values = new ContentValues();
        // A null argument writes SQL NULL, so it also erases the key that was saved before.
        values.put(COL_PRIMARY_KEY, primary == null ? null : primary.getKey());
        values.put(COL_PRIMARY_KEY_HASH, primary == null ? null : primary.getKeyHash());
        values.put(COL_SECONDARY_KEY, secondary == null ? null : secondary.getKey());
        values.put(COL_SECONDARY_KEY_HASH, secondary == null ? null : secondary.getKeyHash());
        update(mac, values);
    }

    /**
     * @return the tag's session keys, primary first; empty when none are saved
     */
    List<TagSessionKey> getSessionKeys(String mac) {
        // Keys are read primary, then secondary. A stored secondary without a primary ends up
        // alone at index 0.
        List<TagSessionKey> keys = new ArrayList<>();
        String primary = getString(mac, COL_PRIMARY_KEY);
        if (primary != null) {
            keys.add(new TagSessionKey(primary, getString(mac, COL_PRIMARY_KEY_HASH)));
        }
        String secondary = getString(mac, COL_SECONDARY_KEY);
        if (secondary != null) {
            keys.add(new TagSessionKey(secondary, getString(mac, COL_SECONDARY_KEY_HASH)));
        }
        return keys;
    }

    void saveServerRequest(TagConnectionRequest request) {
        ContentValues values = new ContentValues();
        values.put(COL_SERVER_REQUEST, GsonHelper.getGson().toJson(request));
        // The row is chosen by the MAC address carried inside the request.
        update(request.getTagMacAddress(), values);
    }

    TagConnectionRequest loadServerRequest(String mac) {
        String json = getString(mac, COL_SERVER_REQUEST);
        // Null when nothing was saved or after discardServerRequest wrote NULL.
        return json == null ? null : GsonHelper.getGson().fromJson(json, TagConnectionRequest.class);
    }

    void discardServerRequest(String mac) {
        ContentValues values = new ContentValues();
        values.putNull(COL_SERVER_REQUEST);
        update(mac, values);
    }

    /**
     * Saves the server's answer to a connection registration; the company it names becomes the
     * tag's company.
     *
     * @param remote whether the answer just came from the server (logged)
     */
    void saveServerResponse(String mac, boolean remote, TagConnectionResponse response) {
        CLog.v(TAG, "saveServerResponse " + mac + " remote=" + remote + " " + response);
        ContentValues values = new ContentValues();
        values.put(COL_SERVER_RESPONSE, response == null ? null : GsonHelper.getGson().toJson(response));
        // Only a positive company id overwrites the saved company. A null response still writes
        // NULL over the stored JSON.
        if (response != null && response.tagCompanyId > 0) {
            values.put(COL_COMPANY_ID, response.tagCompanyId);
        }
        update(mac, values);
    }

    TagConnectionResponse loadServerResponse(String mac) {
        String json = getString(mac, COL_SERVER_RESPONSE);
        return json == null ? null : GsonHelper.getGson().fromJson(json, TagConnectionResponse.class);
    }

    /**
     * The missing range has been read again: it is dropped from the saved answer.
     */
    synchronized void setLogChunk(String mac, LogChunkDesc logChunk) {
        // The lock is held from load to save, so no other synchronized write of this object can
        // land between them.
        TagConnectionResponse response = loadServerResponse(mac);
        if (response == null || response.getMissingLogChunks() == null) {
            return;
        }
        Iterator<LogChunkDesc> it = response.getMissingLogChunks().iterator();
        while (it.hasNext()) {
            LogChunkDesc desc = it.next();
            // An entry must match on both start offset and length, and every matching entry is
            // removed. With no match, the unchanged answer is still saved again.
            if (desc.startOffset == logChunk.startOffset && desc.length == logChunk.length) {
                it.remove();
            }
        }
        saveServerResponse(mac, false, response);
    }

    /**
     * The server's instructions (and the session key among them) have been applied to the tag:
     * they are dropped from the saved answer so they are not applied again.
     */
    synchronized void clearTagRequest(String mac) {
        TagConnectionResponse response = loadServerResponse(mac);
        if (response == null) {
            return;
        }
        // The missing chunks and the rest of the answer are kept.
        response.instructions = null;
        response.sessionKey = null;
        saveServerResponse(mac, false, response);
    }

    /**
     * Marks the tag as the connected one, with the state its status reported.
     */
    synchronized void saveConnectedTag(TagStatus status, long nowMillis) {
        // Clearing first keeps the flag on one row. Both steps hold this object's lock, so two
        // concurrent calls cannot leave two flags.
        clearConnectedTag();
        ContentValues values = new ContentValues();
        values.put(COL_CONNECTED, 1);
        // Overwrites the battery level and the counters with the status values, replacing earlier
        // setBatteryLevel writes.
        values.put(COL_BATTERY_LEVEL, status.getBatteryLevel());
        values.put(COL_FIRMWARE_VERSION, status.getCurrentFirmwareVersion());
        values.put(COL_TRIP_COUNT, status.getTripCount());
        values.put(COL_CONNECTION_COUNT, status.getCountConnections());
        values.put(COL_LAST_CONNECTED, nowMillis);
        update(status.getTagMacAddress(), values);
    }

    synchronized void clearConnectedTag() {
        ContentValues values = new ContentValues();
        values.put(COL_CONNECTED, 0);
        // Selects rows by the flag rather than by MAC, so no address is needed and every flagged
        // row is reset.
        getWritableDatabase().update(TABLE_TAGS, values, COL_CONNECTED + "=?", new String[]{"1"});
    }

    synchronized void clearTags() {
        // Deletes every row, including keys, blacklists and saved server data; the table itself
        // stays.
        getWritableDatabase().delete(TABLE_TAGS, null, null);
    }

    synchronized TagSummary getConnectedTagSummary() {
        // Rows come sorted by MAC, so if several were flagged, the lowest MAC would be returned.
        List<TagSummary> list = querySummaries(COL_CONNECTED + "=?", new String[]{"1"});
        return list.isEmpty() ? null : list.get(0);
    }

    synchronized TagSummary getTagSummary(String mac) {
        List<TagSummary> list = querySummaries(COL_MAC + "=?", new String[]{key(mac)});
        return list.isEmpty() ? null : list.get(0);
    }

    synchronized List<TagSummary> getTagSummaryList() {
        return querySummaries(null, null);
    }

    private List<TagSummary> querySummaries(String selection, String[] args) {
        List<TagSummary> list = new ArrayList<>();
        // A null selection and null args read every row; ordering by MAC makes the list order
        // stable.
        try (Cursor c = getReadableDatabase().query(TABLE_TAGS, SUMMARY_COLUMNS, selection, args, null, null, COL_MAC)) {
            while (c.moveToNext()) {
                // Company is cast to short as in getCompanyId, so an unknown company reads as -1
                // here, not 0 as in getTagCompanyId.
                list.add(new TagSummary(c.getString(0), (short) c.getInt(1), c.getInt(2), c.getInt(3),
                        c.getInt(4), c.getInt(5), c.getLong(6)));
            }
        }
        return list;
    }
}

package com.talvario.sdk;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.talvario.sdk.internal.types.NetworkResultStatus;

import java.util.ArrayList;

/**
 * Keeps which closed tick files (datasets) belong to which drive, in the drive database's datasets
 * table, until the server has been told that they were uploaded. A drive with datasets there is
 * waiting for upload.
 */
class TickStore {
    private static final String TAG = "TickStore";
    static final String ACTION_DRIVES_UPLOADED = "com.talvario.action.ACTION_DRIVES_UPLOADED";
    static final String EXTRA_DRIVE_IDS = "com.talvario.extra.EXTRA_DRIVE_IDS";

    private final CoreEnv env;

    TickStore(CoreEnv env) {
        this.env = env;
    }

    static TickStore create(CoreEnv env) {
        return new TickStore(env);
    }

    private DriveDb driveDb() {
        return DriveDb.get(env.getContext());
    }

    /**
     * Records that the closed tick file holds data of the drive. Without a file nothing is kept.
     */
    void commitFile(String closedFile, String driveId) {
        if (closedFile == null || closedFile.isEmpty()) {
            CLog.w(TAG, "commitFile: no file for driveId=" + driveId);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("dataset", closedFile);
        values.put("drive_id", driveId);
        values.put("is_sent", 0);
        values.put("ts", Clock.now());
        driveDb().getDb().insert(DriveDb.DATASETS_TABLE, null, values);
        CLog.i(TAG, "commitFile " + closedFile + " driveId=" + driveId);
    }

    /**
     * Tells the server about uploaded datasets it has not heard of yet.
     *
     * @return whether the server now knows of every dataset (true when there was nothing to tell)
     */
    boolean notifyDataUpload() {
        if (countUnsent() == 0) {
            return true;
        }
        AppServerNotifyDataUploadTask task = new AppServerNotifyDataUploadTask(env.getContext());
        if (task.makeRequest() != NetworkResultStatus.SUCCESS) {
            CLog.w(TAG, "notify_data_upload failed code=" + task.getCode());
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("is_sent", 1);
        int count = driveDb().getDb().update(DriveDb.DATASETS_TABLE, values, "is_sent = ?", new String[]{"0"});
        CLog.i(TAG, "notified upload of " + count + " datasets");
        return true;
    }

    /**
     * Announces the drives whose data the server now has, and forgets their datasets.
     */
    void announceUploadedDrives() {
        ArrayList<String> driveIds = new ArrayList<>();
        try (Cursor c = driveDb().getDb().query(true, DriveDb.DATASETS_TABLE, new String[]{"drive_id"},
                "is_sent = ?", new String[]{"1"}, null, null, null, null)) {
            while (c.moveToNext()) {
                driveIds.add(c.getString(0));
            }
        }
        driveDb().getDb().delete(DriveDb.DATASETS_TABLE, "is_sent = ?", new String[]{"1"});
        if (!driveIds.isEmpty()) {
            CLog.i(TAG, "uploaded drives " + driveIds);
            Intent intent = new Intent(ACTION_DRIVES_UPLOADED);
            intent.putStringArrayListExtra(EXTRA_DRIVE_IDS, driveIds);
            env.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }

    private long countUnsent() {
        try (Cursor c = driveDb().getDb().rawQuery("SELECT COUNT(*) FROM " + DriveDb.DATASETS_TABLE + " WHERE is_sent = ?", new String[]{"0"})) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}

/*
 * Fetches the drive recording schedule and mirrors it in shared preferences under
 * RECORDING_SCHEDULE_JSON. An empty or missing schedule removes the saved entry. A non-empty
 * schedule is stored as the raw response text, written only when it differs from what is saved,
 * and every outcome reports SUCCESS.
 */
package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.types.RecordingSchedule;
import com.talvario.sdk.util.Sp;
import com.google.gson.reflect.TypeToken;

@Deprecated
class AppServerRecordingScheduleTask extends AppServerTask<Void, RecordingSchedule> {
    AppServerRecordingScheduleTask(Context appContext) {
        super(appContext, null, null, new TypeToken<RecordingSchedule>(){}.getType(), "AppServerRecordingScheduleTask");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_drive_recording_schedule";
    }

    @Override
    protected String getTag() {
        return "AppServerRecordingScheduleTask";
    }

    @Override
    protected NetworkResultStatus handleResult(RecordingSchedule recordingSchedule) {
        CLog.v(getTag(), "schedule=" + recordingSchedule);
        SharedPreferences prefs = Sp.get();
        // A null schedule, a null standbyTime list and an empty standbyTime list all count as no
        // schedule.
        if (recordingSchedule == null || recordingSchedule.standbyTime == null ||
            recordingSchedule.standbyTime.size() == 0) {
            CLog.v(getTag(), "no schedule");
            // The remove runs only when the key exists, so no editor is opened when there is
            // nothing to clear.
            if (prefs.contains("RECORDING_SCHEDULE_JSON")) {
                CLog.i(getTag(), "clearing existing schedule");
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("RECORDING_SCHEDULE_JSON");
                editor.apply();
            }
        }
        else {
            // The stored value is the raw responseBody string, not a re-serialization of
            // recordingSchedule, so the check below compares exact text. A change in whitespace or
            // field order alone therefore counts as a new schedule and is written.
            String jsonSchedule = responseBody;
            String existing = prefs.getString("RECORDING_SCHEDULE_JSON", null);
            if (existing == null || !existing.equals(jsonSchedule)) {
                // schedule has changed
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("RECORDING_SCHEDULE_JSON", jsonSchedule);
                editor.apply();
                CLog.i(getTag(), "updated recording schedule");
            }
            else {
                CLog.d(getTag(), "recording schedule unchanged");
            }
        }

        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.w(getTag(), "failed, code=" + httpCode);
    }
}

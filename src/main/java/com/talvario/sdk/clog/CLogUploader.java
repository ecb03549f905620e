/*
 * Sends compressed .bz2 log files from one directory to a remote logging endpoint and deletes each
 * file the server accepts or rejects with a 4xx code. uploadWaitingLogs drives a run: it checks
 * for an API key and lists the files, calls initClients, and posts files through uploadFile until
 * one fails. It then calls resetClients and lists the directory again to tell the caller whether
 * to retry. The HTTP client and request builder are shared fields that exist only between
 * initClients and resetClients, and getPendingFileCount counts the same file set.
 */
package com.talvario.sdk.clog;

import com.talvario.sdk.CLog;
import com.talvario.sdk.CoreEnv;
import com.talvario.sdk.PassThruRequester;
import com.talvario.sdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The CLogUploader collects CLog files from uploadDir, sends them to the
 * remote server, and deletes them
 */
public class CLogUploader {
    private static final String TAG = "CLogUploader";
    private final File logDir;
    private final String baseUrl;
    private final CoreEnv env;

    private OkHttpClient httpClient;
    private PassThruRequester.CmtRequestBuilder requestBuilder;

    public CLogUploader(CoreEnv env) {
        // Uses the app-private "logs-upload" directory and the base URL read from preferences; the
        // package-private constructor lets other code supply both directly.
        this(env, env.getContext().getDir("logs-upload",0), getBaseUrl(env));
    }

    private static String getBaseUrl(CoreEnv env) {
        // A default URL is used when the key is absent, so the null check below throws only if
        // getString returns null despite that non-null default.
        String url = env.getSp().getString( "remote_logging_base_url", "https://mobile-log.example");
        if (url == null) {
            throw new IllegalStateException("No value for remote_logging_base_url");
        }
        return url;
    }

    CLogUploader(CoreEnv env, File uploadDir, String url) {
        this.logDir = uploadDir;
        this.baseUrl = url;
        this.env = env;
    }

    void initClients() {
        httpClient = new OkHttpClient().newBuilder()
                .build();
        requestBuilder = new PassThruRequester.CmtRequestBuilder(baseUrl,
                env.getConfiguration(),
                env.getSecretsProvider());
    }

    void resetClients() {
        httpClient = null;
        requestBuilder = null;
    }

    /**
     * All three filters test only the .bz2 suffix and ignore their first argument, so counting,
     * uploading and the retry check all see the same set of files.
     */
    private static boolean isBz2File(File dir, String filename) {
        return filename.endsWith(".bz2");
    }

    private static boolean isCountableLog(File dir, String filename) {
        return filename.endsWith(".bz2");
    }

    private static boolean isPendingUploadFile(File file, String name) {
        return name.endsWith(".bz2");
    }

    public int getPendingFileCount() {
        // The result stays -1 only if listing throws. It is 0 when listFiles returns null, which
        // happens for a missing directory or one that cannot be read, or when there are no .bz2
        // files.
        int localPendingFileCount = -1;
        try {
            File[] files = logDir.listFiles((dir, name) -> isCountableLog(dir, name));
            localPendingFileCount = files == null ? 0 : files.length;
        } catch(Exception e){
            CLog.e(TAG, "getPendingFileCount", e);
        }
        return localPendingFileCount;
    }

    /**
     * uploads all waiting log files.
     * call this in a separate thread
     */
    boolean uploadWaitingLogs() {
        String apiKey = env.getConfiguration().getApiKey();
        boolean retry = false;
        // Without an API key no upload is tried, and false tells the caller not to retry.
        if (apiKey == null) {
            CLog.e(TAG, "Cannot upload logs without API Key");
            return false;
        }

        FileUtils.dumpDirList(TAG, logDir, "log-upload");

        File[] files = logDir.listFiles((dir, name) -> isBz2File(dir, name));

        // A missing or empty directory also returns false, so no retry is requested.
        if ((files == null) || (files.length == 0)) {
            CLog.i(TAG, "uploadWaitingLogs: no files to upload");
            return false;
        }
        int totalLogFiles = files.length;

        initClients();
        int filesUploaded = 0;
        // The loop stops at the first file that uploadFile says not to go past. For example, with
        // 5 files and a 503 on the third, 2 files are deleted and 3 remain for the retry check
        // below.
        for(File file : files) {
            if (uploadFile(file)) {
                filesUploaded++;
            } else {
                CLog.d(TAG, "Done shipping for now");
                break;
            }
        }
        CLog.i(TAG, "uploadWaitingLogs " + filesUploaded + "/" + totalLogFiles);
        resetClients();

        // retry if any files are still waiting
        files = logDir.listFiles((dir, name) -> isPendingUploadFile(dir, name));
        // Any .bz2 file still present makes the result true, whether it is left from a failed send
        // or was added during the run.
        if ((files != null) && (files.length != 0)) {
            retry = true;
        }
        return retry;
    }

    /**
     * uploads one compressed (bzip2) log file to the remote server
     * @return true if the upload should go on with the next file, false if not.
     *              retriable failures leave the file in place, other responses delete it.
     */
    @SuppressWarnings("RedundantCast")
    boolean uploadFile( File srcFile) {
        Map<String, String> params = new HashMap<>();
        // The file name without ".bz2" becomes the timestamp parameter, so "12345.bz2" is sent as
        // timestamp=12345.
        String timestampId = srcFile.getName().replace(".bz2", "");
        params.put("prefix", "clog");
        params.put("timestamp", timestampId);

        // Both fields are set only by initClients, so this method throws if it is called before
        // initClients or after resetClients.
        PassThruRequester.CmtRequestBuilder builder = this.requestBuilder;
        if (builder == null) {
            throw new IllegalStateException("CmtRequestBuilder not initialized");
        }
        if (httpClient == null) {
            throw new IllegalStateException("OkHttpClient not initialized");
        }
        Request.Builder requestBuilder = builder.getRequestBuilder("VTrack/log", params, null /*no authtoken*/);

        // The body is the compressed file bytes unchanged; this header marks them as bzip2, while
        // the media type stays PassThruRequester.TEXT_MEDIA_TYPE.
        requestBuilder.addHeader("Content-Encoding", "bzip2");
        RequestBody requestBody = RequestBody.create(srcFile, PassThruRequester.TEXT_MEDIA_TYPE);
        Request request = requestBuilder
                .post((RequestBody) requestBody)
                .build();

        Response response = null;
        CLog.v(TAG, "attempting POST to " + request);
        try {
            response = httpClient
                    .newCall(request)
                    .execute();
            if (response.isSuccessful()) {
                CLog.d(TAG, "Sent and now deleting " + srcFile.getName());
                srcFile.delete();
                return true;
            }else {
                int code = response.code();
                // A 4xx response is treated as final: the file is deleted and true lets the loop
                // go on, so a rejected file is never resent. Any other non-success code keeps the
                // file and ends the run.
                if (400 <= code && code < 500) {
                    CLog.w(TAG, "Server rejected " + srcFile.getName() + " code=" + code);
                    srcFile.delete();
                    return true;
                }
                else {
                    CLog.i(TAG, "Failed sending " + srcFile.getName() + " code=" + code);
                }
            }
        }
        catch(IOException ex) {
            // A network failure keeps the file and ends the run through the false returned below.
            CLog.w(TAG, "Exception uploading "+ srcFile.getName()+" " + ex);
        }
        finally {
            // The response is closed on every path, including the early returns above, to release
            // its connection.
            if (response != null) {
                response.close();
            }
        }
        return false;
    }

}

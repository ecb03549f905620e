/*
 * Writes each drive's locations as JSON lines into a raw file named by the drive id. When the
 * drive ends or another drive starts, that file becomes a thinned, gzipped copy in the same
 * "pending" directory. Callers hand TripEvents to enqueueEvent, and a single lazily started thread
 * takes them from the queue and runs handleEvent. handleEvent is the only caller of the methods
 * that change currentDriveId, writer and currentFile. The thread loops until interrupted.
 * deleteDrive and clearPendingFiles remove stored files, either one drive at a time or all at
 * once.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.types.SimpleLocation;
import com.talvario.sdk.util.FileUtils;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.Sp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

final class CurrentTripRecorder {
    private static final String TAG = "CurrentTripRecorder";
    private final Context context;

    private File pendingDir;
    private String currentDriveId;
    private OutputStreamWriter writer;
    private File currentFile;
    private Thread processorThread;
    private final LinkedBlockingQueue<TripEvent> queue = new LinkedBlockingQueue<>();

    private static CurrentTripRecorder instance;

    static synchronized CurrentTripRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new CurrentTripRecorder(context);
        }
        return instance;
    }

    // hands the event to the processor thread, starting it on first use;
    // any events still waiting in the queue are dropped
    void enqueueEvent(TripEvent event) {
        // Clearing before adding collapses any backlog to the newest event, so the skipped
        // locations never reach the file.
        int sz = queue.size();
        if (sz > 0) {
            CLog.w(TAG, "clearing queue, size=" + sz);
            queue.clear();
        }
        queue.add(event);
        // The lock stops two first callers from both starting a processor thread.
        synchronized (this) {
            if (processorThread == null) {
                CLog.i(TAG, "Starting StateChangeProcessor");
                processorThread = new Thread(new StateChangeProcessor(), "CurrentTripProcessor");
                processorThread.start();
            }
        }
    }

    private class StateChangeProcessor implements Runnable {

        @Override
        public void run() {
            try {
                for (;;) {
                    TripEvent next = queue.take();
                    handleEvent(next);
                }
            } catch (InterruptedException e) {
                CLog.w(TAG, "StateChangeProcessor interrupted");
            }
        }
    }

    private void handleEvent(TripEvent event) {
        // The first event, or an event for another drive, closes and compresses any open file,
        // then opens a new raw file and falls through to write its location.
        if (currentDriveId != null && currentDriveId.equals(event.driveId)) {
            // same drive
            if (event.location == null) {
                // DRIVE_ENDED
                closeCurrentFile();
                CLog.i(TAG, "Closed "+currentDriveId);
                currentDriveId = null;
                return;
            }
        } else {
            // new drive
            closeCurrentFile();
            currentDriveId = event.driveId;
            openCurrentFile();
        }
        String s = GsonHelper.getGson().toJson(event.location, SimpleLocation.class);
        writeLine(s);
    }

    private void writeLine(String line) {
        if (writer != null) {
            try {
                // Flushing after every line pushes each location to the file as it arrives instead
                // of leaving it in the buffer.
                writer.write(line + '\n');
                writer.flush();
            } catch (IOException e) {
                CLog.e(TAG, "writeToCurrentDriveFile", e);
            }
        }
    }

    /**
     * Read in the drive file and filter it down in a newly created file in the pending location and in a gzipped format.
     *
     * @throws IOException if the drive file cannot be read or the compressed file cannot be written
     */
    private void compressCurrentFile() throws IOException {
        CLog.v(TAG, "compressCurrentDriveFileWithFiltering");

        int locationCount = 0;

        {
            // This first pass only counts lines, so the raw file is read twice.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(currentFile)))) {
                String line = reader.readLine();
                while (line != null) {
                    locationCount++;
                    line = reader.readLine();
                }
            }
        }

        final boolean shouldCompress;
        final float compressionSkip;

        // The limit comes from the "max_view_locations" preference, with 250 as the default.
        int maxLocations = Sp.getPreferenceAsPositiveInteger(Sp.get(),
                250,
                "max_view_locations",
                "250");

        if (locationCount > maxLocations) {
            shouldCompress = true;
            compressionSkip = (float)locationCount / (float)maxLocations;
        } else {
            shouldCompress = false;
            compressionSkip = 1.0f;
        }

        // Read in the file, filter the rows that we want to keep and store them in a new file
        File output = new File(getPendingDir(), currentDriveId + ".gz");
        int count = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(currentFile)));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(output))))) {
            String line = reader.readLine();
            float min = 0f;
            while (line != null) {
                // The first and last lines are always kept. min advances only when a line is
                // written, so the next kept line is the first one whose index equals floor(min).
                if (!shouldCompress || count == 0 || count == locationCount - 1 || count == (int) Math.floor(min)) {
                    writer.write(line + '\n');
                    min += compressionSkip;
                }

                line = reader.readLine();
                count++;
            }
        }

        CLog.v(TAG, "compressCurrentDriveFileWithFiltering before=" + locationCount + " after=" + count + " skip=" + compressionSkip);

        // Delete the current file, since it has already been compressed
        currentFile.delete();
    }

    /**
     * Compression runs only when a writer is open. FileNotFoundException must be caught before its
     * parent IOException. The finally block resets the file state in every case but leaves
     * currentDriveId to the caller.
     */
    private void closeCurrentFile() {
        CLog.v(TAG, "closeCurrentDriveFile");
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
                compressCurrentFile();
            }
        } catch (FileNotFoundException e) {
            CLog.w(TAG, "closeCurrentDriveFile " + e.getMessage());
        } catch (IOException e) {
            CLog.e(TAG, "closeCurrentDriveFile writer close", e);
        } finally {
            writer = null;
            currentFile = null;
        }
    }

    /**
     * Deletes the raw and compressed files of a drive.
     * @param driveId id of the drive whose files are deleted
     */
    public void deleteDrive(String driveId) {
        // The gzip file and the raw file share the drive id as their name, with and without ".gz".
        File gzf = new File(getPendingDir(), driveId + ".gz");
        boolean rgz = gzf.delete();
        File txt = new File(getPendingDir(), driveId);
        boolean rtxt = txt.delete();
        if (rtxt || rgz) {
            CLog.i(TAG, "delete driveId=" + driveId + " raw=" + rtxt + " gzip=" + rgz);
        }
    }

    private CurrentTripRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized lazy lookup; getDir creates the directory if it does not exist.
     */
    private synchronized File getPendingDir() {
        if (pendingDir == null) {
            pendingDir = context.getDir("pending", Context.MODE_PRIVATE);
        }
        return pendingDir;
    }

    private void openCurrentFile() {
        CLog.v(TAG, "openCurrentDriveFile");
        // FileOutputStream truncates any existing raw file with this name. If opening fails,
        // writer stays null, so writeLine ignores locations and closeCurrentFile skips compression
        // for this drive.
        currentFile = new File(getPendingDir(), currentDriveId);
        try {
            writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(currentFile)));
        } catch (FileNotFoundException e) {
            CLog.e(TAG, "Could not open current drive file", e);
            writer = null;
            currentFile = null;
        }
    }

    void clearPendingFiles() {
        FileUtils.cleanDir(TAG, getPendingDir());
    }
}

/*
 * Writes formatted log entries to a single append-mode file named clog in the write directory,
 * then rotates that file into a bzip2 file placed in the upload directory. Writes go through a
 * writer that getWriter opens lazily; on a fresh file it advances a file index kept in preferences
 * and writes a start marker. rotate writes an end marker, closes the writer and calls
 * finalizeRotation, which compresses the file, moves it and cleans up. write2, finalizeRotation,
 * flush and rotate throw unless they run on the thread that constructed the object, and the
 * writer, lastEntry and fileIndex carry state between these calls.
 */
package com.talvario.sdk.clog;

import android.content.SharedPreferences;
import android.util.Log;

import com.talvario.sdk.CLog;
import com.talvario.sdk.Clock;
import com.talvario.sdk.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The FileCLogWriter performs file I/O for the CLogger.
 */
class FileCLogWriter implements LogWriter {
    
    private final File logDir;
    private final File uploadDir;
    private final SharedPreferences prefs;
    private final LogFormat logFormat;
    /**
     * Holds the id of the constructing thread; checkThread compares the caller's thread id against
     * it.
     */
    private final long threadId;

    private OutputStreamWriter writer;
    private final LogFormatter formatter;
    private final DeviceInfo deviceInfo;

    private long fileIndex = 0; // index of the current log file, persisted in preferences
    /**
     * Gives context for the marker lines and shows whether anything has been written yet, which
     * flush relies on.
     */
    private LogEntry lastEntry;

    FileCLogWriter(File logDir, File uploadDir, SharedPreferences prefs, LogFormat format, DeviceInfo deviceInfo) {
        this.logDir = logDir;
        this.uploadDir = uploadDir;
        this.prefs = prefs;
        this.logFormat = format;

        // Only RAW and JSON get a formatter; any other format leaves formatter null.
        switch(logFormat) {
            case RAW:  formatter = new TextLogFormatter(); break;
            case JSON: formatter = new JsonLogFormatter(); break;
            default:
                CLog.w("CLogger", "Unexpected logformat " + logFormat);
                formatter = null;
                break;
        }

        this.deviceInfo = deviceInfo;
        this.threadId = Thread.currentThread().getId();

        FileUtils.dumpDirList("CLogger", uploadDir, "log-upload");
        FileUtils.dumpDirList("CLogger", logDir, "log-write");
    }

    private void checkThread() {
        if(threadId != Thread.currentThread().getId()) {
            throw new RuntimeException("CLogger supports single-threaded access. Called from thread " + Thread.currentThread().getId() + " instead of " + threadId);
        }
    }

    /**
     * Write a log entry to the current logger file.
     */
    @Override
    public void write2(LogEntry entry) {

        checkThread();
        // The entry is recorded before the write, so even an entry that fails to write becomes
        // lastEntry for flush and the marker lines.
        lastEntry = entry;

        try {
            getWriter().write(formatter.formatLine(entry, deviceInfo, fileIndex));
        } catch (IOException e) {
            // Write errors are swallowed, and only WARN and ERROR entries report them, through the
            // platform Log rather than CLog.
            if(entry.level == CLogLevel.WARN || entry.level == CLogLevel.ERROR) {
                Log.e("CLogger", "Failed to write " + entry.level + " log line " + entry.tag + " " + e);
            }
        }
    }

    @Override
    public void finalizeRotation() {
        checkThread();

        // get old buffered writer
        File lastFile = currentLogFile();
        // With no current file there is nothing to compress, but the directory cleanup below still
        // runs.
        if(lastFile.exists()) {
            // The compressed file is named by the current Clock.now() value, such as 12345.bz2,
            // and CLogUploader later sends that number as its timestamp.
            File bz2File = newRotatedFile();
            FileUtils.compressFile("CLogger", lastFile, bz2File, CLogConstants.BUFFER_SIZE);

            // remove old log file
            lastFile.delete();

            // copy compressed file to uploadable directory
            File bz2CopyFile = new File(uploadDir, bz2File.getName());
            // The compressed file is created in logDir and moved to uploadDir by rename; if both
            // attempts fail, it stays in logDir.
            boolean success = bz2File.renameTo(bz2CopyFile);

            // retry the rename once after a short pause
            if(!success) {
                // The rename is retried once after a one-second pause; an interrupt is only
                // logged, and the retry still runs.
                try {
                    //sleep for a second
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Log.e("CLogger", "finalizeRotation", e);
                }

                success = bz2File.renameTo(bz2CopyFile);
                if(success) {
                    Log.i("CLogger", "Rotation succeeded on second attempt");
                } else {
                    Log.w("CLogger", "Rotation failed on second attempt! File will be deleted");
                }
            }
        }

        // make sure stuck files don't accumulate in the log write directory.
        int numDeleted = FileUtils.cleanDir("CLogger", logDir);
        if(numDeleted > 0) {
            Log.i("CLogger", "Successfully deleted " + numDeleted + " old files in write directory");
        }
    }

    /**
     * needsRotation:  true once the current log file has reached the rotation size.
     */
    @Override
    public boolean needsRotation ()
    {
        // A missing file never needs rotation, which covers the time before the first write.
        boolean exists = currentLogFile().exists();
        if (!exists) {
            return false;
        }

        // The threshold is 5221376 bytes, and the test uses >=, so a file of exactly that length
        // already needs rotation.
        long sizeToRotate = 5221376L;
        boolean result = currentLogFile().length() >= sizeToRotate;

        return result;
    }

    File newRotatedFile() {
        return new File(logDir, Clock.now() + ".bz2" );
    }

    File currentLogFile() {
        return new File(logDir, "clog");
    }

    /**
     * Returns the writer for the current log file, opening it if needed
     * and writing a header marker when the file is new.
     */
    OutputStreamWriter getWriter() throws IOException {
        if (writer == null) {
            File file = currentLogFile();
            boolean isNewFile = !file.exists();

            // The index is reloaded from preferences whenever the writer is reopened, so it
            // survives process restarts.
            fileIndex = prefs.getLong("clog_file_index_key", 0);

            writer = openWriter(file);

            // boundary markers usually written on rotation, but when fresh new file, write the first marker.
            if (isNewFile) {
                // Only a new file advances the index: a stored 4 becomes 5 and is saved, and the
                // start marker and every later line in that file carry 5.
                fileIndex++;
                prefs.edit().putLong("clog_file_index_key", fileIndex).apply();
                writer.write(formatter.formatMarkerLine("CLogger", lastEntry, true, deviceInfo, fileIndex));
            }
        }
        return writer;
    }

    private OutputStreamWriter openWriter(File logFile) throws FileNotFoundException {
        // Append mode lets a clog file left by an earlier run keep growing instead of being
        // truncated.
        return new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(logFile, true /*append*/)));
    }

    @Override
    public void flush() throws IOException {
        checkThread();
        // Before any entry has been written, flush does nothing, so it never creates a file that
        // holds only a start marker.
        if (lastEntry != null) {
            getWriter().flush();
        }
    }

    @Override
    public void rotate() throws IOException {
        checkThread();
        OutputStreamWriter writer = this.writer;
        // With no open writer nothing happens, even if a clog file is left on disk; such a file is
        // handled only by a direct finalizeRotation call.
        if (writer != null) {
            writer.write(formatter.formatMarkerLine("CLogger", lastEntry, false, deviceInfo, fileIndex));
            writer.flush();
            writer.close();
            // Clearing the field makes the next write reopen the file through getWriter, which
            // advances the index and writes a start marker.
            this.writer = null;
            finalizeRotation();
        }


    }

    @Override
    public LogFormat getFormat() {
        return logFormat;
    }

}

/*
 * Renders a log entry as one space-separated text line of timestamp, level, delta, tag and thread
 * id, followed by the message, the event's JSON form and any stack trace. Each of those last three
 * gets a leading space only when it is non-empty. Lines at or over the length cap are cut and
 * given a fixed tail. formatMarkerLine builds an open or close line carrying the app, process,
 * Android and library versions.
 */
package com.talvario.sdk.clog;

import android.os.Build;

import com.talvario.sdk.Clock;
import com.talvario.sdk.internal.types.EventSource;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Transform the structured version into a single line */
class TextLogFormatter implements LogFormatter {

    public TextLogFormatter() {

    }

    @Override
    public String formatLine(LogEntry entry, DeviceInfo deviceInfo, long delta) {

        String stack = "";
        if (entry.throwable != null) {
            StringWriter writer = new StringWriter();
            entry.throwable.printStackTrace(new PrintWriter(writer));
            stack = "stack=" + writer.toString();
        }

        String jsonEvent = "";
        EventSource evt = entry.eventSource;
        if (evt != null) {
            // The event is rendered through its JsonEntryEvent's toString, so its form here
            // depends on that class.
            jsonEvent = "event: " + evt.toJsonEntryEvent().toString();
        }

        // fields separated by spaces:
        String splitup =
                entry.ts + " " +
                entry.level + " " +
                delta + " " +
                entry.tag + " " +
                entry.threadId +
                (entry.msg.length() > 0 ? " " : "") +
                entry.msg +
                (jsonEvent.length() > 0 ? " " : "") +
                jsonEvent +
                (stack.length() > 0 ? " " : "") +
                stack +
                "\n"; // newline at the end

        String jsonString = null;
        final int MAX_LINE_LENGTH = 6826;

        // splitup already ends in a newline, so a kept line is at most 6825 chars including it.
        if (splitup.length() < MAX_LINE_LENGTH) {
            jsonString = splitup;
        } else {
            jsonString = truncate(splitup);
        }
        return jsonString;
    }

    /**
     * Keeps the first 6803 chars and appends the 23-char suffix, so the result is exactly 6826
     * chars. formatLine only passes strings at least that long, which keeps substring in range.
     */
    String truncate(String str) {
        final String overMsgSuffix = "... LOG LINE TRUNCATED\n";
        final int maxLen = 6826 - overMsgSuffix.length();
        String rv = str.substring(0, maxLen) + overMsgSuffix;
        return rv;
    }

    @Override
    public String formatMarkerLine(String tag, LogEntry le, boolean open, DeviceInfo deviceInfo, long delta) {
        String id = "app_version=\"" + deviceInfo.appVersion + "\""
                + " pid=" + deviceInfo.processId
                + " android=" + Build.VERSION.SDK_INT
                + " " + "library_version=\"" + deviceInfo.libraryVersion + "\"";
        // Marker lines are always INFO, use the current time and thread, and skip the length
        // check.
        String results = "" + Clock.now() + " INFO " + delta + " " + tag + " " + Thread.currentThread().getId() + " " + id + " " + (open ? "open" : "close") + "\n";
        return results;
    }

}

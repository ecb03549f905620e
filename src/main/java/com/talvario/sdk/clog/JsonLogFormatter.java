/*
 * Turns a log entry into one newline-terminated JSON line. Gson builds the line from a
 * JsonCLogLine row holding the caller package, the message with any stack trace, the event, the
 * user extras and the device info. formatLine serializes again while the line is over the length
 * cap, shedding content each pass and cutting the text as a last resort. formatMarkerLine wraps an
 * open or close marker in a fresh entry and sends it down the same path.
 */
package com.talvario.sdk.clog;

import com.talvario.sdk.Clock;
import com.talvario.sdk.internal.types.EventSource;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

class JsonLogFormatter implements LogFormatter {

    private final Gson gson;
    public JsonLogFormatter() {
        // Field names in the output are written in snake case, so a Java field named userId would
        // appear as user_id.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    }

    @Override
    public String formatLine(LogEntry le, DeviceInfo deviceInfo, long delta) {
        String pkg = findCallerPackage(le.stackElements);
        String dataMsg = le.msg;

        // The trace becomes part of the message, so trimming the message below can cut into the
        // trace as well.
        if (le.throwable != null) {
            StringWriter writer = new StringWriter();
            le.throwable.printStackTrace(new PrintWriter(writer));
            dataMsg += " stack=" + writer.toString();
        }

        String userExtras = le.extras;

        EventSource se = le.eventSource;
        // The event is converted once, outside the loop, so truncate() changes the same object
        // that later passes serialize.
        JsonEntryEvent evt = (se != null) ? se.toJsonEntryEvent() : null;
        String jsonString = null;
        // Stays null, and Gson's default null handling leaves it out, until some pass overflows.
        Boolean userExtrasTruncated = null;
        final int MAX_LINE_LENGTH = 6826;

        // Serializes up to four times. Each pass still over the cap drops one thing, in order
        // extras, message, then event, and sets the truncated flag. Example: 7000 chars with no
        // extras and a 500-char message gives over=175, so the message keeps 325 chars.
        for (int i = 0; i < 4; i++) {
            JsonCLogLine row = new JsonCLogLine(le, pkg, dataMsg, evt, userExtras, deviceInfo, delta, userExtrasTruncated);
            jsonString = gson.toJson(row);
            int over = jsonString.length() + 1 -  MAX_LINE_LENGTH;
            if (over <= 0) {
                break;
            }
            // drop the extras first, then trim the message, then truncate the event
            int dataLength = (dataMsg != null) ? dataMsg.length() : 0;
            userExtrasTruncated = Boolean.TRUE;
            if (userExtras != null) {
                userExtras = null;
            } else if (dataLength > 0) {
                if (over < dataLength) {
                    dataMsg = dataMsg.substring(0, dataLength - over);
                } else {
                    dataMsg = null;
                }
            } else if (evt != null && !evt.isTruncated) {
                evt.truncate();
            }
        }
        // A 7000-char result keeps its first 6803 chars plus the 23-char suffix, 6826 in all.
        // Otherwise the newline is added, and the +1 in over keeps that line within the cap.
        if (jsonString.length() >= MAX_LINE_LENGTH) {
            final String overMsg = "... LOG LINE TRUNCATED\n";
            jsonString = jsonString.substring(0, MAX_LINE_LENGTH-overMsg.length()) + overMsg;
        } else {
            jsonString = jsonString + "\n";
        }
        return jsonString;
    }

    @Override
    public String formatMarkerLine(String tag, LogEntry le, boolean open, DeviceInfo deviceInfo, long delta) {
        // Builds a fresh INFO entry stamped with Clock.now() and the current thread. It carries
        // the tag, open or close, and the original user id and stack elements, so the caller
        // package is found as it is for the logged call.
        LogEntry newLe = new LogEntry(Clock.now(), le.userId, Thread.currentThread().getId(), CLogLevel.INFO, tag, open ? "open" : "close", null, null, le.stackElements, null);
        return formatLine(newLe, deviceInfo, delta);
    }

    /**
     * Takes the frame right after the run of frames whose class name ends in CLog and returns that
     * class's package. A caller com.app.ui.Main gives com.app.ui, and a class name with no dot
     * gives an empty string. No matching frame, or a CLog frame at the end of the stack, gives
     * UNKNOWN.
     */
    String findCallerPackage(StackTraceElement[] stack) {
        int callerIndex = -1;
        for (int i=0; i<stack.length; i++) {
            if (stack[i].getClassName().endsWith("CLog")) {
                callerIndex = i;
            } else if (callerIndex > 0) {
                // this should be the caller class
                break;
            }
        }
        String pkg;
        if (callerIndex+1 < stack.length && callerIndex != -1) {
            String callerName = stack[callerIndex+1].getClassName();
            int lastPart = callerName.lastIndexOf(".");
            if (lastPart > 0) {
                pkg = callerName.substring(0,lastPart);
            } else {
                pkg = "";
            }
        } else {
            pkg = "UNKNOWN";
        }
        return pkg;
    }

}

/*
 * Holds one string argument, NotificationScreen, in a map filled from a Bundle. The constructor is
 * private, so fromBundle is the only way to build an instance, and it always puts the key. equals,
 * hashCode and toString all read the value through getNotificationScreen.
 */
package com.talvario.gemini.ui;

import android.os.Bundle;

import java.util.HashMap;

public class VideoRequestHistoryFragmentArgs {
    private final HashMap arguments = new HashMap();

    private VideoRequestHistoryFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static VideoRequestHistoryFragmentArgs fromBundle(Bundle bundle) {
        VideoRequestHistoryFragmentArgs __result = new VideoRequestHistoryFragmentArgs();
        // Sets the class loader before reading, so that values unparcelled from the bundle resolve
        // against this app's classes.
        bundle.setClassLoader(VideoRequestHistoryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("NotificationScreen")) {
            String notificationScreen;
            // A key that is present but maps to null stays null here; only a missing key gets the
            // default string None.
            notificationScreen = bundle.getString("NotificationScreen");
            __result.arguments.put("NotificationScreen", notificationScreen);
        } else {
            __result.arguments.put("NotificationScreen", "None");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getNotificationScreen() {
        return (String) arguments.get("NotificationScreen");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VideoRequestHistoryFragmentArgs that = (VideoRequestHistoryFragmentArgs) object;
        // fromBundle always puts the key, so for any two instances built that way this check
        // passes.
        if (arguments.containsKey("NotificationScreen") != that.arguments.containsKey("NotificationScreen")) {
            return false;
        }
        // Null-safe comparison: two null values count as equal, and null against a string does
        // not.
        if (getNotificationScreen() != null ? !getNotificationScreen().equals(that.getNotificationScreen()) : that.getNotificationScreen() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1 and folds in the value with factor 31; a null value adds 0, so an instance
        // holding null hashes to 31.
        result = 31 * result + (getNotificationScreen() != null ? getNotificationScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VideoRequestHistoryFragmentArgs{"
                + "NotificationScreen=" + getNotificationScreen()
                + "}";
    }
}

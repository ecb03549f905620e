// Stand-in (stubs/firebase) for Google Analytics for Firebase, for the JVM that runs Robolectric:
// the real class needs a Firebase project set up by google-services and sends events to Google's
// servers, which cannot be had here. Compiled with the tests, this class comes before the library's
// on their class path. It keeps the events, user id and screens the app reports in memory, where a
// test can read them, and sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public boolean collectionEnabled = true;
    public String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        screens.add(screenName);
    }
}

/*
 * Turns location broadcasts from Google Play Services into the SDK's own event types and sends
 * them on through a LocalBroadcastManager. onReceive strips the action, picks a branch, uses the
 * get* helpers to pull geofence, activity-recognition or activity-transition data out of the
 * intent, then has a CmsProvider built for that broadcast wrap the result in an outgoing intent.
 * Location broadcasts are repackaged directly into a new intent instead. The LocalBroadcastManager
 * is fetched lazily on the first broadcast unless setLocalBroadcastManager supplied one earlier.
 * The static set of unknown activity codes is shared by every instance in the process.
 */
package com.talvario.sdk.cms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import com.talvario.sdk.cms.types.DetectedActivityType;
import com.talvario.sdk.cms.types.DetectedUserActivity;
import com.talvario.sdk.cms.types.GeofenceEvent;
import com.talvario.sdk.cms.types.UserActivity;
import com.talvario.sdk.cms.types.UserActivityTransition;
import com.talvario.sdk.cms.types.UserActivityTransitionType;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GmsReceiver extends BroadcastReceiver {

    /**
     * Static, so it holds every unrecognised activity code seen by any instance in the process,
     * and it grows by one entry per distinct code. It exists only so each such code is logged
     * once.
     */
    private static final Set<Integer> unknownActivityTypes = new HashSet<>();
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Keeps every probable activity whose code maps to a known type, including UNKNOWN, and drops
     * those mapped to UNMATCHED. For example, WALKING at confidence 70 plus a code outside the
     * switch gives a one-element list. An empty input gives an empty list, not null.
     */
    private List<DetectedUserActivity> convertActivities(ActivityRecognitionResult result) {
        List<DetectedUserActivity> acts = new ArrayList<DetectedUserActivity>();

        for (DetectedActivity act : result.getProbableActivities()) {
            if (toActivityType(act.getType()) != DetectedActivityType.UNMATCHED) {
                acts.add(toDetectedUserActivity(act));
            }
        }

        return acts;
    }


    /**
     * Called only after convertActivities has filtered out unmatched codes, so the type here is
     * never UNMATCHED on that path.
     */
    private DetectedUserActivity toDetectedUserActivity(DetectedActivity dua) {
        int conf = dua.getConfidence();
        int type = dua.getType();
        return new DetectedUserActivity(toActivityType(type), conf);
    }

    /**
     * Maps a Play Services activity code onto the SDK enum one-to-one. Any other code becomes
     * UNMATCHED instead of failing.
     */
    private DetectedActivityType toActivityType(int type) {
        switch(type) {
            case DetectedActivity.IN_VEHICLE:
                return DetectedActivityType.IN_VEHICLE;
            case DetectedActivity.ON_BICYCLE:
                return DetectedActivityType.ON_BICYCLE;
            case DetectedActivity.ON_FOOT:
                return DetectedActivityType.ON_FOOT;
            case DetectedActivity.RUNNING:
                return DetectedActivityType.RUNNING;
            case DetectedActivity.STILL:
                return DetectedActivityType.STILL;
            case DetectedActivity.TILTING:
                return DetectedActivityType.TILTING;
            case DetectedActivity.WALKING:
                return DetectedActivityType.WALKING;
            case DetectedActivity.UNKNOWN:
                return DetectedActivityType.UNKNOWN;
            // The contains check before logging means a repeated unknown code returns UNMATCHED
            // silently after its first warning.
            default:
                if (!unknownActivityTypes.contains(type)) {
                    Log.w("GmsReceiver", "getActivityType: unknown activity type " + type);
                    unknownActivityTypes.add(type);
                }
                return DetectedActivityType.UNMATCHED;
        }
    }

    /**
     * Returns null for any transition type other than enter or exit, and callers skip those
     * events. Unlike convertActivities, no filter is applied here, so an unrecognised activity
     * code comes through as an UNMATCHED transition.
     */
    private UserActivityTransition toUserActivityTransition(ActivityTransitionEvent atevent) {
        UserActivityTransitionType type;

        if (atevent.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
            type = UserActivityTransitionType.ENTER;
        } else if (atevent.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_EXIT) {
            type = UserActivityTransitionType.EXIT;
        } else {
            return null;
        }

        // Integer division turns nanoseconds into whole milliseconds since boot, dropping the
        // remainder. For example, 5,123,456,789 ns becomes 5,123 ms.
        return new UserActivityTransition(type, toActivityType(atevent.getActivityType()),
                atevent.getElapsedRealTimeNanos() / 1000000L);
    }

    /**
     * Returns null when GeofencingEvent.fromIntent gives null. When e.hasError() is true, only e.getErrorCode() is passed on. Otherwise
     * the transition type, the location and the getRequestId() value of each Geofence are collected, and a null
     * list gives an empty one.
     */
    public GeofenceEvent getGeofenceEvent(Intent intent) {
        GeofencingEvent e = GeofencingEvent.fromIntent(intent);
        List<String> list = new ArrayList<String>();

        if (e == null) {
            return null;
        } else if (e.hasError()) {
            // An error still yields a non-null event, so onReceive forwards error results instead
            // of dropping them.
            return new GeofenceEvent(e.getErrorCode());
        } else {
            int transitionType = e.getGeofenceTransition();
            Location loc = e.getTriggeringLocation();
            List<Geofence> selectedGeofences = e.getTriggeringGeofences();
            if (selectedGeofences != null) {
                for (Geofence g : selectedGeofences) {
                    list.add(g.getRequestId());
                }
            }
            return new GeofenceEvent(list, transitionType, loc);
        }
    }

    /**
     * Returns null, after a warning, when the intent carries no recognition result or extraction
     * yields null. Otherwise it returns a UserActivity whose list may be empty if every activity
     * was UNMATCHED.
     */
    public UserActivity getUserActivity(Intent i) {
        if (ActivityRecognitionResult.hasResult(i)) {
            ActivityRecognitionResult arr = ActivityRecognitionResult.extractResult(i);
            if (arr == null) {
                Log.w("GmsReceiver", "getUserActivity: null result");
                return null;
            }
            UserActivity ua = new UserActivity(convertActivities(arr));
            return ua;
        } else {
            Log.w("GmsReceiver", "getUserActivity: no content");
            return null;
        }
    }

    /**
     * Returns null when the intent has no transition result, when extraction fails, or when no
     * event is an enter or an exit.
     */
    public UserActivityTransition getUserActivityTransition(Intent i) {
        UserActivityTransition lastTransition = null;

        if (ActivityTransitionResult.hasResult(i)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(i);
            if (result == null) {
                Log.w("GmsReceiver", "Received Google UAT with null result");
                return null;
            }
            List<ActivityTransitionEvent> transitions = result.getTransitionEvents();

            // tricky logic: there may be multiple activity transitions listed in this message.
            // We need our new UAT to be AFTER the existing UAT, so if there are multiple UATs
            // in the GMS message only keep the most recent one.
            for (ActivityTransitionEvent transitionEvent : transitions) {
                UserActivityTransition uat = toUserActivityTransition(transitionEvent);
                if (uat != null) {
                    if (lastTransition != null) {
                        // Uses >= so a tie keeps the earlier-listed event. For example, events at
                        // 5,000, 7,000 and 6,000 ms give 5,000, then 7,000 replaces it, and 6,000
                        // is logged and ignored, leaving 7,000.
                        if (lastTransition.elapsedRealtime >= uat.elapsedRealtime) {
                            Log.w("GmsReceiver", "Ignoring older transition " + uat);
                            continue;
                        }
                        lastTransition.toString();
                        uat.toString();
                    }
                    lastTransition = uat;
                }
            }

        }
        return lastTransition;
    }


    /**
     * Handles calls from Google Play Services.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is dropped silently, before any manager or provider is
        // created.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The stripped copy, not the raw action, is what the switch matches and what the warnings
        // print.
        String cmsAction = VeracodeKt.stripCrlf(action);

        // Fetched only when still null, so a manager given through setLocalBroadcastManager
        // beforehand is kept.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        // A fresh provider is built for every broadcast, and only the geofence, user-activity and
        // transition branches use it.
        CmsProvider provider = new CmsProvider(context);

        switch (cmsAction) {
            case "com.talvario.cmsx.action.ACTION_GEOFENCE":
            case "com.talvario.cmsx.action.ACTION_INSTANT_GEOFENCE": {
                GeofenceEvent ge = getGeofenceEvent(intent);
                // A null result means GeofencingEvent.fromIntent found nothing. The log text names
                // the geofence variant by the received action.
                if (ge == null) {
                    Log.w("GmsReceiver", (cmsAction.equals("com.talvario.cmsx.action.ACTION_GEOFENCE") ?
                            "Not forwarding ACTION_CMSX_GEOFENCE " :
                            "Not forwarding ACTION_CMSX_INSTANT_GEOFENCE ") + cmsAction);
                    return;
                }

                // Both geofence actions share the extraction step. Only the choice of outgoing
                // intent builder depends on which action arrived.
                Intent eventIntent = cmsAction.equals("com.talvario.cmsx.action.ACTION_GEOFENCE") ?
                        provider.getGeofenceEventIntent(ge) :
                        provider.getInstantGeofenceEventIntent(ge);

                localBroadcastManager.sendBroadcast(eventIntent);
                break;
            }
            case "com.talvario.cmsx.action.ACTION_LOCATION": {
                // The outgoing intent starts empty, and the extras below are added only for the
                // parts the incoming intent actually carries.
                Intent result = new Intent("com.talvario.cms.action.ACTION_LOCATION_RECEIVED");

                // add in results
                boolean isAvailable = false;
                // isAvailable records whether either extra was added, which is not the same as the
                // availability flag itself.
                boolean bIsLocationAvailable = false;
                // When availability data is present, its flag is copied even if it is false, and
                // that alone is enough to forward the broadcast.
                LocationAvailability availability = LocationAvailability.extractLocationAvailability(intent);
                if (availability != null) {
                    bIsLocationAvailable = availability.isLocationAvailable();
                    result.putExtra("com.talvario.cms.extra.EXTRA_IS_LOCATION_AVAILABLE", bIsLocationAvailable);
                    isAvailable = true;
                }

                LocationResult lresult = LocationResult.extractResult(intent);
                if (lresult != null) {
                    // Only the last location of the result is passed on, so earlier locations in a
                    // batched result are dropped.
                    Location l = lresult.getLastLocation();
                    if (l != null) {
                        result.putExtra(LocationManager.KEY_LOCATION_CHANGED, l);
                        isAvailable = true;
                    }
                }

                // Forwarded when at least one extra was set. For example, an intent holding only a
                // LocationResult with a non-null last location yields a broadcast with
                // KEY_LOCATION_CHANGED and no availability extra.
                if (isAvailable) {
                    localBroadcastManager.sendBroadcast(result);
                } else {
                    Log.w("GmsReceiver","Not forwarding ACTION_CMSX_LOCATION " + cmsAction);
                }

                break;
            }
            case "com.talvario.cmsx.action.ACTION_USER_ACTIVITY": {
                // Null covers both a missing result and a failed extraction, and either way
                // nothing is broadcast.
                UserActivity ua = getUserActivity(intent);
                if (ua == null) {
                    Log.w("GmsReceiver","Not forwarding ACTION_CMSX_USER_ACTIVITY " + cmsAction);
                    return;
                }

                Intent userActivityIntent = provider.getUserActivityIntent(ua);

                // deliver the intent in local scope
                localBroadcastManager.sendBroadcast(userActivityIntent);
                break;
            }
            case "com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION":
                /* Fall through */
            case "com.talvario.cmsx.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION": {
                // Both transition actions go through the same extraction, which keeps only the
                // newest enter or exit event.
                UserActivityTransition uat = getUserActivityTransition(intent);
                if (uat == null) {
                    Log.w("GmsReceiver",
                            cmsAction.equals("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION") ?
                                    "Not forwarding ACTION_CMSX_USER_ACTIVITY_TRANSITION" :
                                    "Not forwarding ACTION_CMSX_INSTANT_USER_ACTIVITY_TRANSITION");
                    return;
                }

                // The received action decides whether the regular or the instant transition intent
                // builder wraps the event.
                Intent transitionIntent = cmsAction.equals("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION") ?
                        provider.getUserActivityTransitionIntent(uat) :
                        provider.getInstantUserActivityTransitionIntent(uat);

                localBroadcastManager.sendBroadcast(transitionIntent);
                break;
            }
            default: {
                // Unmatched actions are only logged, and nothing is broadcast.
                Log.w("GmsReceiver","Unexpected action " + cmsAction);
                break;
            }
        }
    }

    /**
     * Replaces any manager already held. onReceive checks only for null, so later broadcasts go
     * through the one set here. Each call logs a warning.
     */
    public void setLocalBroadcastManager(LocalBroadcastManager localBroadcastManager) {
        Log.w("GmsReceiver", "setting mLocalBroadcastManager");
        this.localBroadcastManager = localBroadcastManager;
    }
}

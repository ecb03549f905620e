/*
 * Implements ServiceProvider on Google Play services. Each operation builds its request and points
 * it at a broadcast PendingIntent aimed at the app's GmsReceiver component, with an action per
 * feature. It then attaches a GmsOnCompleteListener to the returned Task and blocks in await until
 * the task finishes or LONG_LOCAL_DELAY passes, rethrowing any task failure. A register call and
 * its matching remove call build the PendingIntent from the same action, flags and request code.
 * Android therefore treats them as one intent, and the remove cancels what the register set up.
 */
package com.talvario.sdk.cms;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.location.Geofence;

import com.talvario.sdk.cms.types.CmtWaitException;
import com.talvario.sdk.cms.types.LatLngFence;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.ActivityRecognition;

public class GmsProvider implements ServiceProvider {

    private final Context context;

    /**
     * Turns an asynchronous Task into a blocking call: onComplete stores the result or exception
     * under lock and then counts the latch down, and await waits on the latch before reading them.
     * The listener is registered raw, so the result is cast to T without a check; T is Void for
     * most calls and Location for getLastLocation.
     */
    static class GmsOnCompleteListener<T> implements OnCompleteListener {

        private T result;
        /**
         * Guards result and ex, which are written on the thread running the listener and read by
         * the thread in await.
         */
        final Object lock = new Object();
        private Exception ex = null;
        final String name;
        private final CountDownLatch latch;

        /**
         * setEx and setResult store values without counting the latch down, so await still waits
         * for onComplete or the timeout.
         */
        public void setEx(Exception ex) {
            synchronized (lock) {
                this.ex = ex;
            }
        }

        public void setResult(T result) {
            synchronized (lock) {
                this.result = result;
            }
        }

        public GmsOnCompleteListener(String name) {
            this.name = name;
            this.latch = new CountDownLatch(1);
        }

        /**
         * Takes a caller-supplied latch so several listeners can share one; await then returns
         * only once that latch reaches zero.
         */
        public GmsOnCompleteListener(String name, CountDownLatch latch) {
            this.name = name;
            this.latch = latch;
        }

        /**
         * Waits at most LONG_LOCAL_DELAY. Running out of time, or taking over 10000 ms, throws
         * CmtWaitException. Over 2000 ms only logs: e.g. 3500
         * ms logs "name delay=3500" and carries on. A stored exception is rethrown before any
         * result is returned.
         */
        public T await() throws Exception {

            long startTime = SystemClock.elapsedRealtime();
            boolean done = latch.await(CmsProvider.LONG_LOCAL_DELAY, TimeUnit.MILLISECONDS);
            long delta = SystemClock.elapsedRealtime() - startTime;
            // The second test also rejects a wait that the latch ended but that measured over the
            // limit by the clock.
            if (!done || delta > CmsProvider.LONG_LOCAL_DELAY) {
                throw new CmtWaitException( name, delta);
            } else if( delta>CmsProvider.SHORT_LOCAL_DELAY) {
                Log.w("GmsProvider" ,name + " delay="+ delta);
            }
            synchronized (lock) {
                if (ex != null)
                    throw ex;
            }
            synchronized (lock) {
                return result;
            }
        }

        public Exception getEx() {
            synchronized (lock) {
                return ex;
            }
        }

        public T getResult() {
            synchronized (lock) {
                return result;
            }
        }

        @Override
        public void onComplete(Task task) {
            // A failed task leaves result null and stores getException(). A successful
            // getLastLocation can still yield null when no location is known.
            if (task.isSuccessful()) {
                synchronized (lock) {
                    this.result = (T) task.getResult();
                }
            } else {
                Exception ex = task.getException();
                synchronized (lock) {
                    this.ex = ex;
                }
            }
            // Counting down only after the fields are written means await sees them once it wakes.
            latch.countDown();
        }
    }

    public GmsProvider(Context context) {
        this.context = context;
    }

    /**
     * All regular geofences share this one PendingIntent, so removeGeofences clears every one of
     * them. Instant geofences use a separate action and are left alone.
     */
    private PendingIntent geofencePendingIntent() {
        return createPendingIntent("com.talvario.cmsx.action.ACTION_GEOFENCE", PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Always holds IN_VEHICLE enter and exit; exitToo set to true adds ON_BICYCLE enter and exit,
     * giving four transitions instead of two.
     */
    private List<ActivityTransition> buildTransitions(boolean exitToo) {
        List<ActivityTransition> transitions = new ArrayList<>();

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());
        transitions.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        if (exitToo) {
            transitions.add(new ActivityTransition.Builder()
                    .setActivityType(DetectedActivity.ON_BICYCLE)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                    .build());
            transitions.add(new ActivityTransition.Builder()
                    .setActivityType(DetectedActivity.ON_BICYCLE)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                    .build());
        }

        return transitions;
    }

    /**
     * From API 31 a PendingIntent must state its mutability, and FLAG_MUTABLE lets Play services
     * add its result data to the broadcast. Every intent here uses request code 0, so only the
     * action keeps them apart.
     */
    private PendingIntent createPendingIntent(String action, int flags) {
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, createIntent(action), flags);
    }

    /**
     * Targets the receiver by explicit component in the app's own package, so the broadcast
     * reaches only that class.
     */
    private Intent createIntent(String action) {
        ComponentName name = new ComponentName(context.getPackageName(), "com.talvario.sdk.cms.GmsReceiver");
        Intent rv = new Intent().setComponent(name);
        rv.setAction(action);
        return rv;
    }

    private PendingIntent instantGeofencePendingIntent() {
        return createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_GEOFENCE", PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void createGeofence(LatLngFence latlng, int transition) throws Exception {
        final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The request id is latlng.name, and adding a geofence under an id already in use replaces
        // the old one.
        Geofence.Builder gBuilder = new Geofence.Builder().setRequestId(latlng.name)
                .setExpirationDuration(-1L) // never expires
                .setCircularRegion(latlng.lat, latlng.lon, CmsProvider.GEOFENCE_RADIUS_METERS);
        gBuilder.setTransitionTypes(transition);
        // Five minutes becomes 300000 ms of allowed delay before the alert is delivered.
        gBuilder.setNotificationResponsiveness((int) TimeUnit.MINUTES.toMillis(CmsProvider.GEOFENCE_NOTIFICATION_INTERVAL_MINUTES));
        builder.addGeofence(gBuilder.build());

        // initial trigger: exit for an exit geofence, enter otherwise
        int initialGeofenceTrigger = GeofencingRequest.INITIAL_TRIGGER_ENTER;
        if (transition == 2) {
            initialGeofenceTrigger = GeofencingRequest.INITIAL_TRIGGER_EXIT;
        }
        // With the enter trigger, a device already inside the circle gets an alert right after the
        // fence is added.
        builder.setInitialTrigger(initialGeofenceTrigger);
        GeofencingRequest request = builder.build();

        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("createGeofence");
        LocationServices.getGeofencingClient(context).addGeofences(request, geofencePendingIntent()).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean createInstantGeofence() throws Exception {
        // Blocks twice, once for the location and once for the add, so the call can take up to
        // twice LONG_LOCAL_DELAY.
        Location loc = getLastLocation();
        if (loc == null) {
            Log.i("GmsProvider", "createInstantGeofence: no location");
            return false;
        }
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // A 10000 m circle centred on the last location contains the device, so the enter initial
        // trigger fires at once. The fence expires after five minutes (300000 ms), and the fixed
        // id instant means each call replaces the previous fence.
        Geofence.Builder gBuilder = new Geofence.Builder().setRequestId("instant")
                .setExpirationDuration(TimeUnit.MINUTES.toMillis(CmsProvider.GEOFENCE_NOTIFICATION_INTERVAL_MINUTES))
                .setCircularRegion(loc.getLatitude(), loc.getLongitude(), 10000);
        gBuilder.setTransitionTypes(1); // enter transition
        // Zero asks for the alert without any added delay.
        gBuilder.setNotificationResponsiveness(0);
        builder.addGeofence(gBuilder.build());
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        GeofencingRequest request = builder.build();
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("createInstantGeofence");
        LocationServices.getGeofencingClient(context).addGeofences(request, instantGeofencePendingIntent()).addOnCompleteListener(l);
        l.await();
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastLocation() throws Exception {
        GmsOnCompleteListener<Location> l = new GmsOnCompleteListener<>("getLastLocation");
        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(l);
        // Can return null when Play services knows no location; createInstantGeofence checks for
        // that.
        return l.await();
    }

    @Override
    public String getStatus() {
        // Returns the error string for the availability code, for example SUCCESS when Play
        // services is ready; any exception maps to a fixed unavailable string.
        try {
            GoogleApiAvailability gmsAvailability = GoogleApiAvailability.getInstance();
            int status = gmsAvailability.isGooglePlayServicesAvailable(context);
            return gmsAvailability.getErrorString(status);
        } catch (Exception e) {
            return "GOOGLE_PLAY_SERVICES_UNAVAILABLE";
        }
    }

    @Override
    public int getVersionCode() {
        try {
            // Reads the versionCode of the installed Play services package, or returns -1 when
            // that package is not installed.
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeGeofences() throws Exception {
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeGeofences");
        LocationServices.getGeofencingClient(context).removeGeofences(geofencePendingIntent()).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeInstantGeofence() throws Exception {
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeInstantGeofences");
        LocationServices.getGeofencingClient(context).removeGeofences(instantGeofencePendingIntent()).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeInstantUserActivityTransitions() throws Exception {
        // Same action and flags as requestInstantUserActivityTransitions, so this is the matching
        // PendingIntent to cancel.
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeInstantUserActivityTransitions");
        ActivityRecognition.getClient(this.context).removeActivityTransitionUpdates(pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeLocationUpdates() throws Exception {
        // Same intent as requestLocationUpdates builds, so this stops those updates.
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_LOCATION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeLocationUpdates");
        LocationServices.getFusedLocationProviderClient(this.context).removeLocationUpdates(pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeUserActivity() throws Exception {
        // Same intent as requestUserActivity builds.
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeUserActivityRequests");
        ActivityRecognition.getClient(this.context).removeActivityUpdates(pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeUserActivityTransitions() throws Exception {
        // This action is shared by requestUserActivityTransitions and
        // requestUserActivityTransitionsStillness, so this cancels transition updates registered
        // by either one.
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("removeUserActivityTransitions");
        ActivityRecognition.getClient(this.context).removeActivityTransitionUpdates(pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestInstantUserActivityTransitions() throws Exception {
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("requestInstantUserActivityTransitions");

        List<ActivityTransition> transitionList = new ArrayList<>();

        // Five activities times enter and exit give ten transitions, all sent to the instant
        // transition action.
        int[] activities = {DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE, DetectedActivity.STILL, DetectedActivity.WALKING, DetectedActivity.RUNNING};
        for (int activity : activities) {
            int[] activityTransitions = {ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT};

            for (int activityTransition : activityTransitions) {
                ActivityTransition transition = new ActivityTransition.Builder()
                        .setActivityType(activity)
                        .setActivityTransition((activityTransition))
                        .build();
                transitionList.add(transition);
            }
        }

        ActivityTransitionRequest request = new ActivityTransitionRequest(transitionList);

        ActivityRecognition.getClient(this.context).requestActivityTransitionUpdates(request, pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(long interval, long fastestInterval, float minimumDisplacement, long maxWaitTime) throws Exception {
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_LOCATION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("requestLocationUpdates");
        // Balanced power accuracy. interval is the wanted rate, fastestInterval the highest rate
        // the app accepts, and updates closer than minimumDisplacement metres to the last one are
        // not delivered.
        LocationRequest req = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setFastestInterval(fastestInterval)
                .setSmallestDisplacement(minimumDisplacement)
                .setInterval(interval);

        // A positive maxWaitTime lets locations be batched: interval 60000 with maxWaitTime 300000
        // can deliver up to five locations in one broadcast. Zero or less keeps delivery
        // unbatched.
        if (maxWaitTime > 0) {
            req.setMaxWaitTime(maxWaitTime);
        }

        LocationServices.getFusedLocationProviderClient(this.context).requestLocationUpdates(req, pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUserActivity(long detectionIntervalMillis) throws Exception {
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("updateUserActivityRequests");
        // detectionIntervalMillis is a requested rate; larger values mean fewer activity
        // broadcasts.
        ActivityRecognition.getClient(this.context).requestActivityUpdates(detectionIntervalMillis, pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUserActivityTransitions(boolean includeExitTransitions) throws Exception {
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("requestUserActivityTransitions");
        // includeExitTransitions goes to buildTransitions, so true registers four transitions and
        // false registers two.
        ActivityTransitionRequest req = new ActivityTransitionRequest(this.buildTransitions(includeExitTransitions));
        ActivityRecognition.getClient(this.context).requestActivityTransitionUpdates(req, pi).addOnCompleteListener(l);
        l.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUserActivityTransitionsStillness() throws Exception {
        // Uses the same action as requestUserActivityTransitions, so both register through one
        // PendingIntent.
        PendingIntent pi = this.createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION", PendingIntent.FLAG_UPDATE_CURRENT);
        GmsOnCompleteListener<Void> l = new GmsOnCompleteListener<>("requestUserActivityTransitionsStillness");

        List<ActivityTransition> transitionList = new ArrayList<>();

        transitionList.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        transitionList.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        ActivityTransitionRequest request = new ActivityTransitionRequest(transitionList);

        ActivityRecognition.getClient(this.context).requestActivityTransitionUpdates(request, pi).addOnCompleteListener(l);
        l.await();
    }

}

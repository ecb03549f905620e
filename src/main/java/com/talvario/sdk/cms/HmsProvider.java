/*
 * Implements ServiceProvider on Huawei Mobile Services for geofences, location updates, activity
 * identification and activity-conversion updates. Each request method builds an HMS request with a
 * PendingIntent from createPendingIntent. Each remove method rebuilds the PendingIntent with the
 * same action, request code and explicit component, so the service can match it to the earlier
 * registration. Every call blocks its thread in HmsOnCompleteListener.await until the task
 * completes or 10 seconds pass, then rethrows any task failure. The Context given to the
 * constructor is the only state shared across calls.
 */
package com.talvario.sdk.cms;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.talvario.sdk.cms.types.CmtWaitException;
import com.talvario.sdk.cms.types.LatLngFence;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.location.ActivityConversionInfo;
import com.huawei.hms.location.ActivityConversionRequest;
import com.huawei.hms.location.ActivityIdentification;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HmsProvider implements ServiceProvider {

    /**
     * Supplies the package name for the explicit receiver component and is passed to every HMS
     * service lookup.
     */
    private final Context context;

    public HmsProvider(Context context) {
        this.context = context;
    }

    /**
     * Bridges an asynchronous HMS Task to a blocking call. onComplete stores the outcome under
     * lock, then releases the latch that await is waiting on.
     */
    static class HmsOnCompleteListener<T> implements OnCompleteListener<T> {
        private T result;
        /**
         * Guards both result and ex, which are written on the task callback thread and read on the
         * awaiting thread.
         */
        final Object lock = new Object();
        private Exception ex = null;
        private final CountDownLatch latch;
        final String name;

        /**
         * Owns a latch of count 1, so a single onComplete releases await.
         */
        public HmsOnCompleteListener(String name) {
            this.name = name;
            latch = new CountDownLatch(1);
        }

        /**
         * Uses a latch from the caller. await returns only once that latch reaches zero, which may
         * need countdowns from other listeners sharing it.
         */
        public HmsOnCompleteListener(String name, CountDownLatch latch) {
            this.name = name;
            this.latch = latch;
        }

        /**
         * Running out of time, or taking over 10,000 ms, throws CmtWaitException. Over 2,000 ms
         * only logs, so 3,500 ms logs and then returns normally. A stored task exception is
         * rethrown before any result is returned.
         */
        public T await() throws Exception {

            long startTime = SystemClock.elapsedRealtime();

            boolean done = latch.await(10, TimeUnit.SECONDS);

            long delay = SystemClock.elapsedRealtime() - startTime;

            // The delay check also fires when the latch opened but the elapsed time measured
            // afterwards still exceeds 10,000 ms.
            if (!done || delay > 10 * 1000) {
                throw new CmtWaitException(name, delay);
            } else if (delay > 2 * 1000) {
                Log.w("HmsProvider", name + " delay=" + delay);
            }

            synchronized (lock) {
                if (ex != null) {
                    throw ex;
                }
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

        /**
         * A failed task stores its exception and leaves result null. The countdown comes after the
         * store, so a thread woken in await reads the stored outcome.
         */
        public void onComplete(Task<T> task) {
            if (task.isSuccessful()) {
                synchronized (lock) {
                    result = task.getResult();
                }
            } else {
                Exception taskException = task.getException();
                synchronized (lock) {
                    ex = taskException;
                }
            }
            latch.countDown();
        }

        /**
         * Sets the exception without counting the latch down, so await still waits for onComplete
         * or the timeout before rethrowing it.
         */
        public void setEx(Exception e) {
            synchronized (lock) {
                ex = e;
            }
        }

        /**
         * Like setEx, this does not release the latch.
         */
        public void setResult(T t) {
            synchronized (lock) {
                result = t;
            }
        }
    }

    /**
     * Shared by createGeofence and removeGeofences, so removal targets the same PendingIntent used
     * for registration.
     */
    private PendingIntent geofencePendingIntent() {
        return createPendingIntent("com.talvario.cmsx.action.ACTION_GEOFENCE", PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns 2 entries, or 4 when includeStillness is true. Each activity ID is added once with
     * conversion type 0 and once with type 1.
     */
    private List<ActivityConversionInfo> activityConversions(boolean includeStillness) {
        List<ActivityConversionInfo> transitionList = new ArrayList<>();

        transitionList.add(new ActivityConversionInfo(100, 0));
        transitionList.add(new ActivityConversionInfo(100, 1));

        if (includeStillness) {
            transitionList.add(new ActivityConversionInfo(101, 0));
            transitionList.add(new ActivityConversionInfo(101, 1));
        }

        return transitionList;
    }

    /**
     * Every PendingIntent uses request code 0 and the same component, so the action string alone
     * tells them apart. FLAG_UPDATE_CURRENT makes a repeat call with the same action update and
     * reuse the existing PendingIntent.
     */
    private PendingIntent createPendingIntent(String intentAction, int flags) {
        // The extra bit is OR-ed in only on API level 31 and above. Older releases keep the flags
        // as passed.
        if (Build.VERSION.SDK_INT >= 31) {
            // helps silence: "Targeting S+ (version 31 and above) should include one of FLAG_IMMUTABLE or FLAG_MUTABLE when creating a PendingIntent"
            flags |= 1 << 25;
        }

        return PendingIntent.getBroadcast(context, 0, createIntent(intentAction),
                flags);
    }

    /**
     * An explicit component in the app's own package means the broadcast goes only to that named
     * receiver class.
     */
    private Intent createIntent(String intentAction) {
        ComponentName com = new ComponentName(context.getPackageName(), "com.talvario.sdk.cmsx.HmsReceiver");
        Intent intent = new Intent()
                .setComponent(com);
        intent.setAction(intentAction);
        return intent;
    }

    private PendingIntent instantGeofencePendingIntent() {
        return createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_GEOFENCE", PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent userActivityPendingIntent() {
        return createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY", PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void createGeofence(LatLngFence latLng, int conversionType) throws Exception {
        GeofenceRequest.Builder geofenceRequestBuilder = new GeofenceRequest.Builder();

        Geofence.Builder geofenceBuilder = new Geofence.Builder()
                .setUniqueId(latLng.name)
                .setValidContinueTime(-1)
                .setRoundArea(latLng.lat, latLng.lon, 125f);

        // The caller's raw conversionType is used for the fence itself, before the remapping below
        // changes the local variable.
        geofenceBuilder.setConversions(conversionType);

        /*
         * Minimum interval between two consecutive notifications.
         */
        int intervalMillis = (int) TimeUnit.MINUTES.toMillis(5);
        // Five minutes becomes 300,000 ms, which fits in an int.
        geofenceBuilder.setNotificationInterval(intervalMillis);

        Geofence geofence = geofenceBuilder.build();

        List<Geofence> geofenceList = new ArrayList<>();
        geofenceList.add(geofence);
        geofenceRequestBuilder.createGeofenceList(geofenceList);

        // Only the value 2 is kept for the initial conversion, and anything else becomes 1. For
        // example, a conversionType of 3 sets conversions 3 on the fence but initial conversion 1.
        if (conversionType != 2) {
            conversionType = 1;
        } else {
            conversionType = 2;
        }
        geofenceRequestBuilder.setInitConversions(conversionType);

        GeofenceRequest geofenceRequest = geofenceRequestBuilder.build();


        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<>("createGeofence");
        LocationServices.getGeofenceService(context).createGeofenceList(geofenceRequest, geofencePendingIntent())
                .addOnCompleteListener(listener);
        // Blocks the calling thread for up to 10 seconds.
        listener.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean createInstantGeofence() throws Exception {
        // Returns false without registering anything when no last location is known. Otherwise it
        // returns true only after registration succeeds, since a failure throws instead.
        Location loc = getLastLocation();
        if (loc == null) {
            Log.i("HmsProvider", "createInstantGeofence: no location");
            return false;
        }
        GeofenceRequest.Builder geofenceRequestBuilder = new GeofenceRequest.Builder();
        // The fixed ID "instant" and the separate PendingIntent keep this fence apart from those
        // made by createGeofence. It covers a 10,000 m radius around the last location and is
        // valid for 300,000 ms.
        Geofence.Builder geofenceBuilder = new Geofence.Builder()
                .setUniqueId("instant")
                .setValidContinueTime(TimeUnit.MINUTES.toMillis(5))
                .setRoundArea(loc.getLatitude(), loc.getLongitude(), 10000f);

        geofenceBuilder.setConversions(1);
        // A zero interval places no minimum gap between notifications for this fence.
        geofenceBuilder.setNotificationInterval(0);

        Geofence geofence = geofenceBuilder.build();

        List<Geofence> geofenceList = new ArrayList<>();
        geofenceList.add(geofence);
        geofenceRequestBuilder.createGeofenceList(geofenceList);
        int initialConversion = 1;
        geofenceRequestBuilder.setInitConversions(initialConversion);
        GeofenceRequest geofenceRequest = geofenceRequestBuilder.build();

        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<>("createInstantGeofence");
        LocationServices.getGeofenceService(context).createGeofenceList(geofenceRequest, instantGeofencePendingIntent())
                .addOnCompleteListener(listener);
        listener.await();
        return true;
    }

    @Override
    public Location getLastLocation() throws Exception {
        HmsOnCompleteListener<Location> listener = new HmsOnCompleteListener<>("getLastLocation");
        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(listener);
        return listener.await();
    }

    @Override
    public String getStatus() {
        // Converts the availability code to its error string. Any exception while querying becomes
        // the fixed unavailable string instead of propagating.
        try {
            HuaweiApiAvailability avail = HuaweiApiAvailability.getInstance();
            return avail.getErrorString(avail.isHuaweiMobileServicesAvailable(context));
        } catch (Exception e) {
            return "HUAWEI_MOBILE_SERVICES_UNAVAILABLE";
        }
    }

    @Override
    public int getVersionCode() {
        // Returns a constant and does not query the device.
        return 60500300;
    }

    @Override
    public void removeGeofences() throws Exception {
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeGeofences");
        LocationServices.getGeofenceService(context).deleteGeofenceList(geofencePendingIntent())
                .addOnCompleteListener(listener);
        listener.await();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeInstantGeofence() throws Exception {
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeInstantGeofences");
        LocationServices.getGeofenceService(context)
                .deleteGeofenceList(instantGeofencePendingIntent())
                .addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void removeInstantUserActivityTransitions() throws Exception {
        PendingIntent pendingIntent = createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION",
                PendingIntent.FLAG_UPDATE_CURRENT);
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeInstantUserActivityTransitions");
        ActivityIdentification.getService(context).deleteActivityConversionUpdates(pendingIntent).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void removeLocationUpdates() throws Exception {
        PendingIntent pi = createPendingIntent("com.talvario.cmsx.action.ACTION_LOCATION", PendingIntent.FLAG_UPDATE_CURRENT);
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeLocationUpdates");
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(pi).addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void removeUserActivity() throws Exception {
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeUserActivity");
        ActivityIdentification.getService(context).deleteActivityIdentificationUpdates(userActivityPendingIntent()).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void removeUserActivityTransitions() throws Exception {
        PendingIntent pendingIntent = createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION",
                PendingIntent.FLAG_UPDATE_CURRENT);
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("removeUserActivityTransitions");
        ActivityIdentification.getService(context).deleteActivityConversionUpdates(pendingIntent).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void requestInstantUserActivityTransitions() throws Exception {
        PendingIntent pendingIntent = createPendingIntent("com.talvario.cmsx.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION",
                PendingIntent.FLAG_UPDATE_CURRENT);

        ActivityConversionRequest request = new ActivityConversionRequest();

        List<ActivityConversionInfo> transitionList = new ArrayList<>();
        // Five activity IDs times two conversion types give ten entries.
        for (int activityID : new int[] {100, 101, 103, 107, 108}) {
            for (int conversionType : new int[] {0, 1}) {
                transitionList.add(new ActivityConversionInfo(activityID, conversionType));
            }
        }
        request.setActivityConversions(transitionList);

        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("requestInstantUserActivityTransitions");
        ActivityIdentification.getService(context).createActivityConversionUpdates(request, pendingIntent).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void requestLocationUpdates(long intervalMillis, long smallestIntervalMillis, float minimumDistanceMeters, long expirationDuration) throws Exception {
        PendingIntent pi = createPendingIntent("com.talvario.cmsx.action.ACTION_LOCATION", PendingIntent.FLAG_UPDATE_CURRENT);

        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<>("requestLocationUpdates");

        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setFastestInterval(smallestIntervalMillis)
                .setSmallestDisplacement(minimumDistanceMeters)
                .setInterval(intervalMillis);
        // A zero or negative duration leaves the request's expiration unset.
        if (expirationDuration > 0) {
            request.setExpirationDuration(expirationDuration);
        }
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, pi).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void requestUserActivity(long detectionIntervalMillis) throws Exception {
        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<Void>("requestUserActivity");
        ActivityIdentification.getService(context).createActivityIdentificationUpdates(detectionIntervalMillis,
                userActivityPendingIntent()).addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void requestUserActivityTransitions(boolean includeStillness) throws Exception {
        PendingIntent pendingIntent = createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION",
                PendingIntent.FLAG_UPDATE_CURRENT);

        ActivityConversionRequest request = new ActivityConversionRequest();
        request.setActivityConversions(activityConversions(includeStillness));

        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<>("requestUserActivityTransitions");
        ActivityIdentification.getService(context).createActivityConversionUpdates(request, pendingIntent).
                addOnCompleteListener(listener);
        listener.await();
    }

    @Override
    public void requestUserActivityTransitionsStillness() throws Exception {
        PendingIntent pendingIntent = createPendingIntent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION",
                PendingIntent.FLAG_UPDATE_CURRENT);

        ActivityConversionRequest request = new ActivityConversionRequest();

        List<ActivityConversionInfo> transitionList = new ArrayList<>();
        transitionList.add(new ActivityConversionInfo(103, 0));
        transitionList.add(new ActivityConversionInfo(103, 1));
        request.setActivityConversions(transitionList);

        HmsOnCompleteListener<Void> listener = new HmsOnCompleteListener<>("requestUserActivityTransitionsStillness");
        ActivityIdentification.getService(context).createActivityConversionUpdates(request, pendingIntent).
                addOnCompleteListener(listener);
        listener.await();
    }
}

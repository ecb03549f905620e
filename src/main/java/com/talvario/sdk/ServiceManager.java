/*
 * Decides whether and how to start the SDK's CmtService, and keeps a persisted record of when the
 * app last came to the foreground. Either getInstance overload builds the one shared instance.
 * launch passes each intent through the intent factory. launchService then gates it on app
 * importance, arms ServiceWatchdog and hands it to the foreground launcher or the plain service
 * starter, depending on configuration. A local broadcast receiver registered at construction
 * stores the foreground timestamp, which backstopWakeup compares with a configured maximum to
 * force a launch.
 */
package com.talvario.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.talvario.sdk.internal.di.SdkComponent;
import com.talvario.sdk.internal.service.ForegroundServiceLauncher;
import com.talvario.sdk.internal.service.ServiceIntentFactory;
import com.talvario.sdk.internal.service.ServiceStarter;
import com.talvario.sdk.types.AppImportance;
import com.talvario.sdk.types.ServiceNotificationType;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.PermissionUtils;

class ServiceManager implements ForegroundStarter {
	private static final String TAG = "ServiceManager";
	private static final String _ACTION_TRIP_START_DETECTED = "com.talvario.action.ACTION_TRIP_START_DETECTED";
	private static final String _EXTRA_TRIP_START_DETECTED_BELIEF = "com.talvario.EXTRA_TRIP_START_DETECTED_BELIEF";
	private static final String _ACTION_APP_LIFECYCLE_FOREGROUND = "com.talvario.action.ACTION_APP_LIFECYCLE_FOREGROUND";
	private static final String _PREF_APP_UPGRADED_WAKEUP_REQUIRED_FLAG = "APP_UPGRADED_WAKEUP_REQUIRED_FLAG";
	private static final String _PREF_APP_FOREGROUNDED_MILLIS = "APP_FOREGROUNDED_MILLIS";

	private BroadcastReceiver lifecycleReceiver;

	/**
	 * Lazily creates the shared instance, wrapping the application context so no Activity is held.
	 * Later calls return the same instance and ignore their context, as they do after the CoreEnv
	 * overload has run first.
	 */
	static synchronized ServiceManager getInstance(Context context) {
		if (instance == null) {
			SdkComponent sdkComponent = SdkComponentImpl.getInstance();
			instance = new ServiceManager(new DefaultCoreEnv(context.getApplicationContext()), sdkComponent.getServiceLauncher(), sdkComponent.getServiceStarter(), sdkComponent.getServiceIntentFactory());
		}
		return instance;
	}

	private void launchService(Intent launchIntent) {
		synchronized (this) {
			pendingIntent = launchIntent;
		}
		// The importance gate below applies only when the service is not yet running and the
		// configuration runs it as a background service. Foreground-service launches and launches
		// to a running service skip it.
		boolean isServiceRunning = CmtService.isRunning();
		boolean runInBackground = env.getConfiguration().doesServiceRunInBackground();
		AppImportance appImportance = BatteryOptimizationUtils.getAppImportance();
		// A background service that is not yet running can only be started
		// while the app has a qualifying importance
		if (!isServiceRunning && runInBackground) {
			switch (appImportance) {
				case FOREGROUND:
				case FOREGROUND_SERVICE:
				case VISIBLE:
				case TOP_SLEEPING:
				case PERCEPTIBLE:
					// for qualifying importance values, ignore memory state
					break;
				// Any other importance ends the launch here: the watchdog is not armed and nothing
				// is started. The raw importance code is fetched only for the warning.
				default:
					ActivityManager.RunningAppProcessInfo myMemoryState = new ActivityManager.RunningAppProcessInfo();
					ActivityManager.getMyMemoryState(myMemoryState);
					int onBackgroundedImportance = myMemoryState.importance;
					CLog.w(TAG, "Cannot start service in background when appImportance is " + appImportance + " code="+onBackgroundedImportance);
					return;
			}
		}
		CLog.di(TAG, "launch", launchIntent + " already running=" + isServiceRunning + " appImportance="+appImportance);
		// The watchdog is armed only for a fresh start, so launching into an already running
		// service cannot trip its failure path.
		if (!isServiceRunning) {
			ServiceWatchdog.getInstance(env.getContext()).onLaunchRequested();
		}
		int sdkInt = Build.VERSION.SDK_INT;
		if (!runInBackground) {
			// On API 30 (R) and above, a missing full location permission is only logged; the
			// foreground service is started either way.
			if (sdkInt >= Build.VERSION_CODES.R) {
				if (!PermissionUtils.hasFullLocationPermissions(env.getContext())) {
					if (env.getConfiguration().isNoLoEnabled()) {
						CLog.i(TAG, "starting foreground service in NoLo mode");
					} else {
						CLog.w(TAG, "starting foreground service without necessary background location permission");
					}
				}
			}

			foregroundLauncher.startForegroundService(launchIntent);

		} else {
			serviceStarter.start(launchIntent);
		}
		// The result is a nullable Boolean and null counts as false, so the user is notified only
		// when restriction is positively reported.
		Boolean backgroundRestricted = BatteryOptimizationUtils.isBackgroundRestricted(env.getContext());
		CLog.d(TAG, "isBackgroundRestricted=" + backgroundRestricted);
		if (backgroundRestricted!=null && backgroundRestricted) {
			CLog.i(TAG, "Notifying user background restricted");
			CmtNotificationManager.getInstance(env.getContext()).display(ServiceNotificationType.BACKGROUND_RESTRICTED, -1);
		}
	}

	/**
	 * Backdoor get-instance call
	 * <p>
	 * 
	 * @param env
	 *            Dependency injection
	 */
	static synchronized ServiceManager getInstance(CoreEnv env) {
		if (instance == null) {
			SdkComponent sdkComponent = SdkComponentImpl.getInstance();
			instance = new ServiceManager(env, sdkComponent.getServiceLauncher(), sdkComponent.getServiceStarter(), sdkComponent.getServiceIntentFactory());
		}
		return instance;
	}

	@Override
	public void launch(Intent launchIntent) {
		// The factory's intent replaces the caller's, so launchService only ever sees the factory
		// result.
		launchIntent = intentFactory.createIntent(launchIntent);
		launchService(launchIntent);
	}

	/**
	 * Runs two independent checks, so one call can launch twice. The first fires only when max is
	 * positive, the service is down, it runs as a foreground service and the app has been out of
	 * the foreground longer than max. For example, max 3600000 with a stored time 4000000 ms ago
	 * launches. With no stored time the elapsed value is the whole current epoch time, which
	 * exceeds any positive max.
	 */
	synchronized void backstopWakeup() {
		boolean serviceRunsInBackground = env.getConfiguration().doesServiceRunInBackground();
		long millisSinceForegrounded = System.currentTimeMillis() - getLastAppForegroundedMillis();
		long max = env.getInternalConfiguration().getMaxAppForegroundElapsed();

		if (!(max > 0 && millisSinceForegrounded > max && !CmtService.isRunning() &&
				!serviceRunsInBackground)) {
			CLog.v(TAG, "backstopServiceWakeup: skipping");
		} else {
			CLog.w(TAG, "backstopServiceWakeup, fg elapsed " + millisSinceForegrounded + ">"
					+ max);
			Intent intent = new Intent(_ACTION_TRIP_START_DETECTED);
			intent.putExtra(_EXTRA_TRIP_START_DETECTED_BELIEF, DetectorBelief.AM.getValue());
			launch(intent);
		}

		// The upgrade flag is one-shot: it launches only in foreground-service mode but is removed
		// in both modes, so a later call never retries it.
		final SharedPreferences persistedSp = env.getPersistedSp();
		if (persistedSp.getBoolean(_PREF_APP_UPGRADED_WAKEUP_REQUIRED_FLAG, false)) {
			if (!serviceRunsInBackground) {
				CLog.i(TAG, "backstopServiceWakeup, app upgrade triggering service launch");
				Intent intent = new Intent(_ACTION_TRIP_START_DETECTED);
				intent.putExtra(_EXTRA_TRIP_START_DETECTED_BELIEF, DetectorBelief.ND.getValue());
				launch(intent);
			}
			// remove flag regardless
			persistedSp.edit().remove(_PREF_APP_UPGRADED_WAKEUP_REQUIRED_FLAG).apply();
		}
	}

	/**
	 * Returns 0 when no foreground time has been stored yet.
	 */
	long getLastAppForegroundedMillis() {
		long prev = env.getPersistedSp().getLong(_PREF_APP_FOREGROUNDED_MILLIS, 0L);
		CLog.v(TAG, "getLastAppForegroundedMillis " + prev);
		return prev;
	}

	/**
	 * Registering here means foreground broadcasts are tracked from the moment the shared instance
	 * exists.
	 */
	ServiceManager(CoreEnv env, ForegroundServiceLauncher launcher, ServiceStarter serviceStarter, ServiceIntentFactory intentFactory) {
		this.env = env;
		this.foregroundLauncher = launcher;
		this.serviceStarter = serviceStarter;
		this.intentFactory = intentFactory;
		registerForegroundReceiver();
	}

	private void registerForegroundReceiver() {
		// The null check keeps a repeated call from registering a second receiver.
		if (lifecycleReceiver==null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(_ACTION_APP_LIFECYCLE_FOREGROUND);;
			lifecycleReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					CLog.v(TAG, "onEnterForeground");
					updateAppForegroundedMillis();

				}
			};
			env.getLocalBroadcastManager().registerReceiver(lifecycleReceiver, intentFilter);
		}
	}

	public void stopService(){
		serviceStarter.stop();
	}


	/**
	 * apply() updates the in-memory preferences at once and writes to disk asynchronously, so an
	 * immediate getLastAppForegroundedMillis already sees the new value.
	 */
	void updateAppForegroundedMillis() {
		long now = System.currentTimeMillis();
		CLog.v(TAG, "updateAppForegroundedMillis " + now);
		SharedPreferences sp = env.getPersistedSp();
		sp.edit().putLong(_PREF_APP_FOREGROUNDED_MILLIS, now).apply();
	}

	@Override
	public void unblockStartForegroundService(String pendingIntentKey) {
		foregroundLauncher.unblockStartForegroundService(pendingIntentKey);
	}


	private final CoreEnv env;
	private static ServiceManager instance;
	private Intent pendingIntent = null;
	private final ForegroundServiceLauncher foregroundLauncher;
	private final ServiceStarter serviceStarter;
	private final ServiceIntentFactory intentFactory;

}

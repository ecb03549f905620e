/*
 * Abstract base for the app's activities, which also acts as an RxEventBus. It gathers Rx
 * subscriptions through trackDisposable and disposes them all on every onPause. It logs each
 * lifecycle step under the tag a subclass supplies through getLogTag. On resume it looks up
 * SettingsCallbacks on the activity and requests loading of a CoreProfile or Vehicles value that
 * the bus does not yet hold. It also offers navigation helpers that finish the current activity,
 * keyboard hiding, and immersive-mode toggles that branch on API level. onDestroy relies on
 * coreEnv having been injected.
 */
package com.talvario.gemini;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;
import app.telematics.SettingsCallbacks;
import app.util.ActivityCoordinator;
import app.util.ConnectivityMonitor;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.CLog;
import com.talvario.sdk.types.CoreProfile;
import com.talvario.sdk.types.Vehicles;

import java.util.HashSet;
import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements RxEventBus {
    @Inject
    protected InAppUpdateManager coreEnv;
    @Inject
    protected ActivityCoordinator sessionManager;
    @Inject
    protected ConnectivityMonitor connectivityMonitor;
    /**
     * Subscriptions that are live until the next pause. Because this is a set, tracking the same
     * Disposable twice keeps a single entry.
     */
    protected HashSet<Disposable> disposables = new HashSet<>();

    @Override
    public void trackDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void untrackDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }

    @Override
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button just dismisses the dialog, and the button index is ignored.
        builder.setPositiveButton(getString(R.string.default_acknowledge_ok_label), (overDialog,onOverClick)-> dismissDialog4(overDialog, onOverClick));
        builder.create().show();
    }


    /**
     * The two checks are independent, so a call may load the profile, the vehicles, both or
     * neither, depending on which values the bus already holds.
     */
    private void checkRequiredProfiles(SettingsCallbacks callback) {
        String logTag = BaseActivity.this.getLogTag();

        if(!RxEventBus.hasValue(CoreProfile.class)) {
            callback.loadProfile();
        }
        if(!RxEventBus.hasValue(Vehicles.class)) {
            callback.loadVehicles();
        }
    }

    private void onProfileReady(SettingsCallbacks storedcallback) {
        String logTag = BaseActivity.this.getLogTag();
    }

    private static void dismissDialog4(DialogInterface usedDialog, int whichButton) {
        usedDialog.dismiss();
    }

    public void hideKeyboard() {
        // Uses the window token of the content root view. Flag 0 asks for an unconditional hide.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    BlueBellDemoApplication getDemoApplication() {
        // The cast requires the application object to be a BlueBellDemoApplication; any other type
        // throws ClassCastException.
        return (BlueBellDemoApplication) getApplicationContext();
    }

    public InAppUpdateManager getCoreEnv(){
        return this.coreEnv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.i(getLogTag(), "lifecycle: onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.i(getLogTag(), "lifecycle: onDestroy");
        // Drops the update manager's listener once the activity is gone, after the superclass
        // teardown.
        this.coreEnv.unregisterListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CLog.i(getLogTag(), "lifecycle: onPause");

        // The loop iterates over an array snapshot. A dispose callback that calls
        // untrackDisposable would otherwise change the set mid-iteration and throw
        // ConcurrentModificationException. clear() then drops anything still left.
        for (Disposable disposable : disposables.toArray(new Disposable[0])) {
            disposable.dispose();
        }
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CLog.i(getLogTag(), "lifecycle: onResume");
        // SettingsCallbacks is looked up twice. First it triggers loading of missing profile data,
        // then it goes through runOrSubscribe into onProfileReady.
        runOnActivity(SettingsCallbacks.class, callbacks -> checkRequiredProfiles((SettingsCallbacks) callbacks));
        runOrSubscribe(SettingsCallbacks.class, (callbacks)-> onProfileReady((SettingsCallbacks)callbacks));
    }

    @Override
    protected void onStart() {
        super.onStart();
        CLog.i(getLogTag(), "lifecycle: onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        CLog.i(getLogTag(), "lifecycle: onStop");
    }

    public abstract String getLogTag();

    // The Hilt bases call ComponentActivity.addOnContextAvailableListener by its shrunk name.
    public final void y(OnContextAvailableListener listener) {
        addOnContextAvailableListener(listener);
    }

    void logToast(String msg) {
        CLog.i(getLogTag(), "toast: " + msg);
    }

    public void startActivityAndFinish(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches start cls and finish this activity. Only the foreground branch adds
     * WAS_LAUNCHED_AFTER_AUTH=true to the intent.
     */
    public void navigateTo(Class cls, boolean isForeground) {
        if(!isForeground) {
            this.startActivityAndFinish(cls);
            return;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("WAS_LAUNCHED_AFTER_AUTH", true);
        startActivity(intent);
        finish();
    }

    public void enterImmersiveMode() {
        // On API 30 and up, content draws behind the system bars. The bars are hidden only while
        // the window is active and a controller exists, and a swipe shows them briefly. Older
        // versions fall back to FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            if(getWindow().isActive()) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.systemBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void exitImmersiveMode() {
        // Reverses enterImmersiveMode. Before API 30 it also resets the system UI visibility flags
        // to 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
            if(getWindow().isActive()) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.show(WindowInsets.Type.systemBars());
                }
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }
}

/*
 * Supplies shared behaviour for the app's fragment screens. It builds the view, by default wrapped
 * in a layout holding a no-internet bar, and records the screen's own root in contentContainer for
 * navigation and view lookup. G2 subscribes to connectivity to toggle that bar. B2 tears down what
 * the screen opened: the connectivity subscription, every tracked Disposable, the shared alert
 * dialog and all progress dialogs. All alert dialogs go through one alertDialog field, whose
 * dialogType decides whether a showing dialog is reused or replaced. Logout runs through a confirm
 * dialog, click tracking and a UserManager deauthorization watched by LogoutObserver.
 */
package com.talvario.gemini;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.analytics.AppScreen;
import app.ui.binding.NoInternetBarBinding;
import app.util.ConnectivityMonitor;
import app.util.TransitionType;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.OnNextObserver;
import com.talvario.sdk.UserManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.inject.Inject;
import androidx.viewbinding.ViewBinding;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends HiltBaseFragment implements RxEventBus {
    /**
     * Filled by Hilt or through BaseFragmentFieldSetter; isConnected and observeConnectivity read
     * it, so it must be set before either runs.
     */
    @Inject
    protected ConnectivityMonitor connectivity;
    @Inject
    protected NotificationManager notificationManager;
    /**
     * Root of the screen's own binding, never the wrapper; it is set in p2, so the navigation
     * helpers and findContentViewById must not be called before then.
     */
    public ViewGroup contentContainer;
    /**
     * Assigned from h1() in K2; the progress dialogs use it as their context.
     */
    public BaseActivity hostActivity;
    protected AlertDialog alertDialog;
    protected TextView noInternetBar;
    protected Disposable connectivitySubscription;
    /**
     * Holds 0 until a dialog is shown, then 1 for the single-button dialog or 2 for the confirm
     * dialog; a showing dialog is reused only when its type matches the request.
     */
    protected int dialogType = 0;
    /**
     * Raw set of Disposable objects added through trackDisposable; B2 disposes every entry and
     * then empties it.
     */
    protected HashSet disposables = new HashSet();
    /**
     * Maps the random UUID string returned by each progress call to its ProgressDialog, so
     * dismissProgressDialogs can close them all at once.
     */
    HashMap progressDialogs = new HashMap();
    protected ViewBinding binding;

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public abstract String getScreenName();

    public abstract ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public void onLoadFailed(String str) {
        getScreenName();
    }

    protected void disposeConnectivitySubscription() {
        Disposable subscription = this.connectivitySubscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }

    // Shows the no-internet bar of the wrapper layout while the device is offline.
    protected void observeConnectivity() {
        // The binding root's parent is the wrapper built in p2 only while hasWrapperLayout is
        // true; the subscription starts only if that parent holds a view with id no_internet_bar.
        View parent = (ViewGroup) getBinding().getRoot().getParent();
        if (parent != null
                && (this.noInternetBar = (TextView) parent.findViewById(R.id.no_internet_bar)) != null) {
            this.connectivity.subscribe(new OnNextObserver() {
                public void onConnectivityChanged(Boolean connected) {
                    // The values 0 and 8 are View.VISIBLE and View.GONE.
                    if (!connected) {
                        BaseFragment.this.noInternetBar.setVisibility(0);
                    } else {
                        BaseFragment.this.noInternetBar.setVisibility(8);
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Each emitted item is cast to Boolean, so the monitor must emit Boolean
                    // values or this throws ClassCastException.
                    onConnectivityChanged((Boolean) o);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    // Keeping the handle lets disposeConnectivitySubscription end this observer;
                    // each new subscription replaces the stored handle.
                    BaseFragment.this.connectivitySubscription = disposable;
                }
            });
        }
    }

    public BaseFragment() {
        this.binding = getBinding();
    }

    /**
     * Subscriptions registered here are disposed together in B2; LogoutObserver registers the
     * logout call this way.
     */
    @Override
    public void trackDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    public void untrackDisposable(Disposable disposable) {
        this.disposables.remove(disposable);
    }

    public void showLongToast(String str) {
        getScreenName();
        // Toast length 1 is LENGTH_LONG; the 0 in showShortToast is LENGTH_SHORT.
        Toast.makeText(h1(), str, 1).show();
    }

    public void showShortToast(String str) {
        getScreenName();
        Toast.makeText(h1(), str, 0).show();
    }

    @Override
    public void G2() {
        super.G2();
        getScreenName();
        // The connectivity subscription made here is disposed in B2, so the bar is tracked only
        // between the two calls.
        observeConnectivity();
    }

    @Override
    public void B2() {
        super.B2();
        getScreenName();
        disposeConnectivitySubscription();
        // Copies the set to an array first, so a Disposable whose disposal calls untrackDisposable
        // does not change the set while it is being iterated.
        Disposable[] disposableArr = (Disposable[]) this.disposables.toArray(new Disposable[0]);
        for (Disposable disposable : disposableArr) {
            disposable.dispose();
        }
        this.disposables.clear();
        // Only a showing alert dialog is dismissed; the field keeps its reference and dialogType
        // keeps the last shown type.
        Dialog dialog = this.alertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        dismissProgressDialogs();
    }

    public void navigateWithArgs(int i, Bundle bundle, NavOptions navOptions) {
        Navigation.findNavController(this.contentContainer).navigate(i, bundle, navOptions);
    }

    public void navigate(int i) {
        Navigation.findNavController(this.contentContainer).navigate(i);
    }

    public void navigateZoom(int i) {
        navigateWithTransition(i, TransitionType.ZOOM);
    }

    public ViewBinding getViewBinding() {
        return binding;
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) h1();
    }

    public void navigateBack() {
        getHostActivity().enterImmersiveMode();
    }

    /**
     * Looks up the NavController from contentContainer, so p2 must have run; the transition type
     * selects the animation set in getNavOptions.
     */
    public void navigateWithTransition(int i, TransitionType transitionType) {
        Navigation.findNavController(this.contentContainer).navigate(i, null, getNavOptions(transitionType));
    }

    /**
     * navigateUp moves to the graph's up destination from the current screen rather than to a
     * fixed home destination.
     */
    public void navigateHome() {
        Navigation.findNavController(this.contentContainer).navigateUp();
    }

    @Override
    public void K2(View view, Bundle bundle) {
        super.K2(view, bundle);
        // The host is stored before the hook runs, so onViewCreatedHook overrides can use
        // hostActivity.
        this.hostActivity = (BaseActivity) h1();
        AppScreen defaultArgs = getDefaultArgs();
        // getDefaultArgs returns null in this class, so screen analytics run only for subclasses
        // that override it to return an AppScreen.
        if (defaultArgs != null) {
            getApp().getAnalyticsManager().observeScreen(o3(), this, defaultArgs);
        }
        onViewCreatedHook(bundle);
    }

    @Override
    public View p2(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        // Example: with the default true, the returned view is the NoInternetBarBinding root with
        // the screen's root added as its child, while binding and contentContainer point at the
        // screen's root.
        if (hasWrapperLayout()) {
            NoInternetBarBinding inflate = NoInternetBarBinding.inflate(layoutInflater, viewGroup, false);
            ViewGroup root = inflate.getRoot();
            // The wrapper is passed as parent for layout parameters; inflateBinding must not
            // attach to it, because addView below would then throw for a child that already has a
            // parent.
            this.binding = inflateBinding(layoutInflater, root);
            ViewGroup contentView = (ViewGroup) this.binding.getRoot();
            this.contentContainer = contentView;
            root.addView(contentView);
            view = root;
        } else {
            this.binding = inflateBinding(layoutInflater, viewGroup);
            ViewGroup contentView = (ViewGroup) this.binding.getRoot();
            this.contentContainer = contentView;
            view = contentView;
        }
        return view;
    }

    public void showNoInternetDialog() {
        // A null listener makes showDialog fall back to a button that only dismisses.
        showDialog(N1(R.string.internet_problem_title), N1(R.string.internet_problem_msg), N1(R.string.default_acknowledge_ok_label), null);
    }

    public AlertDialog showDialog(String str, String str2, String str3, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = this.alertDialog;
        // Trace: a showing confirm dialog (type 2) is dismissed and replaced; a showing
        // single-button dialog (type 1) is kept and its title, message and button are overwritten;
        // an absent or hidden dialog is created anew.
        if (dialog != null && dialog.isShowing() && this.dialogType != 1) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        Dialog dialog2 = this.alertDialog;
        if (dialog2 == null || !dialog2.isShowing()) {
            this.alertDialog = new AlertDialog.Builder(n1()).create();
        }
        this.dialogType = 1;
        this.alertDialog.setTitle(str);
        this.alertDialog.setMessage(str2);
        // Back presses and outside touches do not close it, so its button is the only way out; -1
        // below is DialogInterface.BUTTON_POSITIVE.
        this.alertDialog.setCancelable(false);
        if (str3 == null) {
            str3 = p3().getString(R.string.default_acknowledge_ok_label);
        }
        if (onClickListener == null) {
            onClickListener = (dialogInterface, i) -> dismissDialog(dialogInterface, i);
        }
        this.alertDialog.setButton(-1, str3, onClickListener);
        this.alertDialog.show();
        return this.alertDialog;
    }

    public AlertDialog showConfirmDialog(String str, String str2, String str3, DialogInterface.OnClickListener onClickListener, String str4, DialogInterface.OnClickListener onClickListener2) {
        Dialog dialog = this.alertDialog;
        // Same reuse rule as showDialog, except that a showing type-2 dialog is kept and a showing
        // type-1 dialog is replaced.
        if (dialog != null && dialog.isShowing() && this.dialogType != 2) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        Dialog dialog2 = this.alertDialog;
        if (dialog2 == null || !dialog2.isShowing()) {
            this.alertDialog = new AlertDialog.Builder(n1()).create();
        }
        this.dialogType = 2;
        this.alertDialog.setTitle(str);
        this.alertDialog.setMessage(str2);
        this.alertDialog.setCancelable(false);
        if (str3 == null) {
            str3 = p3().getString(R.string.default_acknowledge_ok_label);
        }
        // The positive listener is used as given, even when null; only the negative button gets a
        // default listener.
        this.alertDialog.setButton(-1, str3, onClickListener);
        if (str4 == null) {
            str4 = p3().getString(R.string.default_confirmation_cancel_label);
        }
        if (onClickListener2 == null) {
            onClickListener2 = (dialogInterface, i) -> onCancelClicked(dialogInterface, i);
        }
        // -2 is DialogInterface.BUTTON_NEGATIVE; its default listener records a Cancel click
        // before dismissing.
        this.alertDialog.setButton(-2, str4, onClickListener2);
        this.alertDialog.show();
        return this.alertDialog;
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        getApp().getAnalyticsManager().trackClick(getDefaultArgs(), "Logout");
        // LogoutObserver hands its subscription to trackDisposable, so B2 disposes a pending
        // logout call; its errors are shown as dialogs on this fragment.
        UserManager.get(n1()).deauthorize(new LogoutObserver(this));
    }

    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        getApp().getAnalyticsManager().trackClick(getDefaultArgs(), "Cancel");
        dialogInterface.dismiss();
    }

    public void showLogoutDialog() {
        // Passing null for the cancel label and listener selects the default cancel text and the
        // Cancel-tracking dismiss.
        showConfirmDialog(N1(R.string.log_out), N1(R.string.confirm_log_out), N1(R.string.log_out), (dialogInterface, i) -> onLogoutConfirmed(dialogInterface, i), null, null);
    }

    public BlueBellDemoApplication getApp() {
        // The cast requires the application class to be BlueBellDemoApplication; any other
        // application class throws ClassCastException.
        return (BlueBellDemoApplication) p3().getApplicationContext();
    }

    public AppScreen getDefaultArgs() {
        return null;
    }

    public boolean hasWrapperLayout() {
        // A subclass returns false to skip the wrapper; the binding root's parent is then not the
        // layout that holds the no-internet bar.
        return true;
    }

    /**
     * Runs last in K2, after hostActivity is set and screen analytics are registered.
     */
    protected void onViewCreatedHook(Bundle bundle) {
    }

    public View findContentViewById(int i) {
        return this.contentContainer.findViewById(i);
    }

    /**
     * BACK uses the pop slide animations for entering and exiting, SLIDE uses the forward slide
     * set, and any other value, ZOOM included, gets the zoom set; navigateZoom(id) therefore plays
     * the four nav_zoom animations.
     */
    public NavOptions getNavOptions(TransitionType transitionType) {
        return transitionType == TransitionType.BACK ? new NavOptions.Builder().setEnterAnim(R.anim.nav_slide_pop_enter_anim).setExitAnim(R.anim.nav_slide_pop_exit_anim).setPopEnterAnim(R.anim.nav_slide_pop_exit_anim).setPopExitAnim(R.anim.nav_slide_pop_enter_anim).build() : transitionType == TransitionType.SLIDE ? new NavOptions.Builder().setEnterAnim(R.anim.nav_slide_enter_anim).setExitAnim(R.anim.nav_slide_exit_anim).setPopEnterAnim(R.anim.nav_slide_pop_enter_anim).setPopExitAnim(R.anim.nav_slide_pop_exit_anim).build() : new NavOptions.Builder().setEnterAnim(R.anim.nav_zoom_enter_anim).setExitAnim(R.anim.nav_zoom_exit_anim).setPopEnterAnim(R.anim.nav_zoom_pop_enter_anim).setPopExitAnim(R.anim.nav_zoom_pop_exit_anim).build();
    }

    protected boolean isConnected() {
        return this.connectivity.isConnected();
    }

    public ViewBinding getBinding() {
        return this.binding;
    }

    public void exitImmersiveMode() {
        getHostActivity().exitImmersiveMode();
    }

    protected boolean notificationsEnabled() {
        return this.notificationManager.areNotificationsEnabled();
    }

    protected String showProgressDialog(String str) {
        Dialog progressDialog = new ProgressDialog(this.hostActivity);
        progressDialog.setTitle((CharSequence) str);
        progressDialog.show();
        // A random UUID key lets several progress dialogs stay open at once without colliding in
        // the map.
        String uuid = UUID.randomUUID().toString();
        this.progressDialogs.put(uuid, progressDialog);
        return uuid;
    }

    protected String showCancelableProgress(String str, boolean z) {
        Dialog progressDialog = new ProgressDialog(this.hostActivity);
        progressDialog.setTitle((CharSequence) str);
        // z decides whether the back button can cancel the dialog; showProgressDialog leaves the
        // dialog's default in place.
        progressDialog.setCancelable(z);
        progressDialog.show();
        String uuid = UUID.randomUUID().toString();
        this.progressDialogs.put(uuid, progressDialog);
        return uuid;
    }

    protected void dismissProgressDialogs() {
        // Dismisses only the dialogs still showing, then empties the map, so keys returned earlier
        // no longer refer to anything.
        for (Map.Entry entry : (Set<Map.Entry>) this.progressDialogs.entrySet()) {
            if (((ProgressDialog) entry.getValue()).isShowing()) {
                ((ProgressDialog) entry.getValue()).dismiss();
            }
        }
        this.progressDialogs.clear();
    }

    // The Kotlin screens read getDefaultArgs under this name.
    public AppScreen getMockArgs() {
        return getDefaultArgs();
    }
}

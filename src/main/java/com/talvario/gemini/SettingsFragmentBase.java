/*
 * Base fragment for settings screens. buildSettingsSections inflates one row per map key into a
 * LinearLayout and returns a pair of runnables. One runnable feeds every row to its first
 * Consumer, the other to its second. onViewCreated stores the result of h1() as MainActivity and
 * reads WifiManager and ApiService from RxEventBus. onPause subscribes to PanicAlertStatus
 * changes, and showError reports failures through MainActivity.
 */
package com.talvario.gemini;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.CLog;
import com.talvario.sdk.types.PanicAlertStatus;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import telematics.ApiService;
import io.reactivex.functions.Consumer;

public abstract class SettingsFragmentBase extends BaseFragment {

    protected WifiManager wifiManager = null;
    protected ApiService apiService = null;
    protected MainActivity mainActivity;

    // Inflates one row per key and returns a pair of runnables that run every row's first or second action.
    public static Pair buildSettingsSections(LinearLayout parent, int layoutID,
                                             LinkedHashMap sections) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ArrayList list = new ArrayList();

        // LinkedHashMap keeps insertion order, so rows appear and actions run in the order keys
        // were put; each value must be a Pair whose first and second are Consumers of the row, or
        // null.
        for (String k : (Set<String>) sections.keySet()) {
            LinearLayout item = (LinearLayout) inflater.inflate(layoutID, parent, false);

            int padding = context.getResources().getDimensionPixelSize(R.dimen.settings_section_padding);

            item.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the parent's first child get the top margin: with three rows added
            // to an empty parent, the first sits flush and the next two are spaced; if the parent
            // already had children, every new row is spaced.
            if (parent.getChildCount() > 0) {
                params.topMargin =
                        context.getResources().getDimensionPixelSize(R.dimen.settings_item_top_margin);
            }
            parent.addView(item, params);

            ((TextView) item.findViewById(R.id.txt_key)).setText(k);
            // The lambdas look up sections.get(k) when they run, not now, so later changes to the
            // map's values change what runs.
            list.add(Pair.create((Runnable) () -> {
                invokeFirstAction(sections, k, item);
            }, (Runnable) () -> {
                invokeSecondAction(sections, k, item);
            }));
        }

        return Pair.create((Runnable) () -> {
            runFirstActions(list);
        }, (Runnable) () -> {
            runSecondActions(list);
        });
    }

    private static void invokeFirstAction(LinkedHashMap sections, String k, LinearLayout item) {
        // Any exception, including a NullPointerException when k is no longer mapped, is printed
        // and swallowed, so one failing row does not stop the others.
        try {
            if (((Pair) sections.get(k)).first != null) {
                ((Consumer) ((Pair) sections.get(k)).first).accept(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void invokeSecondAction(LinkedHashMap sections, String k, LinearLayout item) {
        // Same handling as invokeFirstAction, applied to the pair's second Consumer.
        try {
            if (((Pair) sections.get(k)).second != null) {
                ((Consumer) ((Pair) sections.get(k)).second).accept(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runFirstActions(ArrayList list) {
        for (Object pair : list) {
            ((Runnable) ((Pair) pair).first).run();
        }
    }

    private static void runSecondActions(ArrayList list) {
        for (Object pair : list) {
            ((Runnable) ((Pair) pair).second).run();
        }
    }

    private void onPanicAlertStatus(PanicAlertStatus pas) {
        onLoadFailed(pas.toString());
    }

    /**
     * The network message appears only for UnknownHostException, but every throwable is logged;
     * Exceptions are passed to CLog along with the text, other throwables as text only.
     */
    private void handleError(Throwable t, MainActivity mainActivity) {
        if (t instanceof UnknownHostException) {
            showMessage("Error", "Network Unavailable");
        }
        if (t instanceof Exception) {
            CLog.e(getScreenName(), t.toString(), (Exception) t);
        } else {
            CLog.e(getScreenName(), t.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each PanicAlertStatus delivered here is passed as its string to onLoadFailed.
        subscribeToChanges(PanicAlertStatus.class,
                panicAlertStatus -> onPanicAlertStatus((PanicAlertStatus) panicAlertStatus));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) h1();
        // wifiManager and apiService stay null until this runs.
        wifiManager = (WifiManager) RxEventBus.currentValue(WifiManager.class).get();
        apiService = (ApiService) RxEventBus.currentValue(ApiService.class).get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void showError(Throwable t) {
        // handleError is run from the callback passed to runOnActivity with MainActivity.class.
        runOnActivity(MainActivity.class, mainActivity -> {
            handleError(t, (MainActivity) mainActivity);
        });
    }
}

/*
 * Keeps one process-wide table from action name to callbacks. registerCallback appends to a name's
 * list, and dispatch runs every callback for the action's name, in registration order, on the
 * calling thread.
 */
package com.talvario.sdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each remote action to the callbacks registered for its name.
 */
public class RemoteActionDispatcher {

    private static final String TAG = "RemoteActionDispatcher";

    /**
     * Created lazily by get under the class lock; get ignores its env argument.
     */
    private static RemoteActionDispatcher instance;

    private final Map<String, List<RemoteActionCallback>> callbacks = new ConcurrentHashMap<>();

    RemoteActionDispatcher() {
    }

    public static synchronized RemoteActionDispatcher get(CoreEnv env) {
        if (instance == null) {
            instance = new RemoteActionDispatcher();
        }
        return instance;
    }

    public void registerCallback(String name, RemoteActionCallback callback) {
        // computeIfAbsent makes each name's list once, even under concurrent calls. The
        // copy-on-write list lets dispatch iterate while another thread registers. Registering the
        // same callback twice makes it run twice.
        callbacks.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    /**
     * @return whether any callback was registered for the action
     */
    public boolean dispatch(RemoteAction action) {
        List<RemoteActionCallback> registered = callbacks.get(action.name);
        // An unknown name and a name whose list is empty are both reported as unhandled.
        if (registered == null || registered.isEmpty()) {
            CLog.w(TAG, "no callback for " + action.name);
            return false;
        }
        CLog.i(TAG, "dispatching " + action);
        for (RemoteActionCallback callback : registered) {
            callback.onAction(action);
        }
        return true;
    }
}

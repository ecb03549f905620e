package com.talvario.sdk;

import java.util.Collections;
import java.util.Map;

/**
 * An action the server asks the SDK to run, by name, with its parameters.
 */
public class RemoteAction {

    public final String name;
    public final Map<String, String> params;

    public RemoteAction(String name, Map<String, String> params) {
        this.name = name;
        this.params = params == null ? Collections.<String, String>emptyMap() : params;
    }

    @Override
    public String toString() {
        return "RemoteAction{name=" + name + ", params=" + params + "}";
    }
}

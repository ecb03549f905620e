/*
 * Implements EventMessage with a fixed id, counter and last-message flag set at construction. It
 * serializes itself through the shared Gson instance and pairs with an adapter whose path is a
 * constant string.
 */
package com.talvario.sdk.internal.types;

import com.talvario.sdk.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TestEventMessage implements EventMessage {

    final String id;
    final int counter;
    final boolean isLast;

    public TestEventMessage(String id, int counter, boolean isLast) {
        this.id = id;
        this.counter = counter;
        this.isLast = isLast;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isLast() {
        return isLast;
    }

    @Override
    public int getCounter() {
        return counter;
    }

    @Override
    public EventMessageAdapter getAdapter() {
        return new TestEventMessageAdapter();
    }

    @Override
    public String toJson() {
        // The anonymous TypeToken subclass captures the exact type so Gson serializes the fields
        // declared in this class.
        Type type = new TypeToken<TestEventMessage>(){}.getType();
        return GsonHelper.getGson().toJson(this, type);
    }

    public static class TestEventMessageAdapter implements EventMessageAdapter {

        @Override
        public String getPath() {
            // Every adapter returns this same path, and getAdapter builds a new adapter on each
            // call.
            return "/mobile/v3/foobar";
        }
    }
}

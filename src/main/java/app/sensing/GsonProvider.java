/*
 * Dagger factory that returns a freshly built default Gson on every get.
 */
package app.sensing;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProvider implements Factory {

    public static abstract class InstanceHolder {
        public static final GsonProvider instance = new GsonProvider();
    }

    @Override
    public final Object get() {
        // checkNotNullFromProvides cannot fail here, since new never yields null.
        return (Gson) Preconditions.checkNotNullFromProvides(new Gson());
    }
}

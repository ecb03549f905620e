/*
 * Stateless factory that returns a new ModelDownloadRequestEmitter on every get(); Holder.instance
 * is the one shared factory, created when Holder is first used.
 */
package app.sensing;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {

    @Override
    public final Object get() {
        return new ModelDownloadRequestEmitter();
    }

    public abstract static class Holder {
        public static final SingletonProvider instance = new SingletonProvider();
    }
}

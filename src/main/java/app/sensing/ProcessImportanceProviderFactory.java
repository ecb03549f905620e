/*
 * Singleton Dagger factory, reached through SingletonHolder.instance, whose get returns a new
 * ProcessImportanceProvider each time.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ProcessImportanceProviderFactory implements Factory {

    public static abstract class SingletonHolder {
        public static final ProcessImportanceProviderFactory instance = new ProcessImportanceProviderFactory();
    }

    @Override
    public final Object get() {
        return new ProcessImportanceProvider();
    }
}

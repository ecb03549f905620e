package app.sensing;

/**
 * Shared instance through SingletonHolder; every get() returns a new ProcessImportanceProvider.
 */
public final class ProcessImportanceProviderFactory implements ya.c_2 {

    public static abstract class SingletonHolder {
        public static final ProcessImportanceProviderFactory instance = new ProcessImportanceProviderFactory();
    }

    @Override
    public final Object get() {
        return new ProcessImportanceProvider();
    }
}

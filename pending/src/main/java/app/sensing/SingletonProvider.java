package app.sensing;

public final class SingletonProvider implements ya.c_2 {

    @Override
    public final Object get() {
        return new ModelDownloadRequestEmitter();
    }

    /**
     * The holder keeps one SingletonProvider, but each get() returns a new
     * ModelDownloadRequestEmitter.
     */
    public abstract static class Holder {
        public static final SingletonProvider instance = new SingletonProvider();
    }
}

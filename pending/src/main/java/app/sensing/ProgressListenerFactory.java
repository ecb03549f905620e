package app.sensing;

public final class ProgressListenerFactory implements ya.c_2 {

    @Override
    public final Object get() {
        // A new DefaultProgressListener is created on every call.
        return (ProgressListener) ya.e_2.d(new DefaultProgressListener());
    }

    public abstract static class InstanceHolder {
        public static final ProgressListenerFactory INSTANCE = new ProgressListenerFactory();
    }
}

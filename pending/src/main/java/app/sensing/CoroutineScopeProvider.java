package app.sensing;

public final class CoroutineScopeProvider implements ya.c_2 {

    /**
     * Abstract holder whose static instance is created once, on the holder's first use.
     */
    public static abstract class InstanceHolder {
        public static final CoroutineScopeProvider instance = new CoroutineScopeProvider();
    }

    @Override
    public final Object get() {
        return (kotlinx.coroutines.j0_2) ya.e_2.d(kotlinx.coroutines.m1_2.a);
    }
}

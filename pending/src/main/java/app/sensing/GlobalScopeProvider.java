package app.sensing;

public final class GlobalScopeProvider implements ya.c_2 {
    @Override
    public final Object get() {
        return (kotlinx.coroutines.j0_2) ya.e_2.d(kotlinx.coroutines.k0_2.a(kotlinx.coroutines.x0_2.a()));
    }

    public abstract static class ScopeHolder {
        public static final GlobalScopeProvider instance = new GlobalScopeProvider();
    }
}

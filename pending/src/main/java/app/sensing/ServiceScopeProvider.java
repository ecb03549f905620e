package app.sensing;

public final class ServiceScopeProvider implements ya.c_2 {
    public final nb.a_2 scopeProvider;

    public ServiceScopeProvider(nb.a_2 scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        kotlinx.coroutines.j0_2 scope = (kotlinx.coroutines.j0_2) scopeProvider.get();
        return new SignalCounter(scope);
    }
}

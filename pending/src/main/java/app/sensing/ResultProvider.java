package app.sensing;

public final class ResultProvider implements ya.c_2 {
    public final nb.a_2 configProvider;
    public final nb.a_2 fallbackProvider;

    public ResultProvider(nb.a_2 fallbackProvider) {
        // The config provider is fixed to the shared ConfigProvider2 holder; only the fallback is
        // supplied by the caller.
        this.configProvider = ConfigProvider2.Holder.instance;
        this.fallbackProvider = fallbackProvider;
    }

    @Override
    public final Object get() {
        return (PermissionVersionSource) ya.e_2.d(
                ApiLevelSelectors.selectAutoRevokePermissionChecker(this.configProvider, this.fallbackProvider));
    }
}

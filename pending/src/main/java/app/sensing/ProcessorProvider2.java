package app.sensing;

public final class ProcessorProvider2 implements ya.c_2 {
    public final nb.a_2 serviceProvider;

    public ProcessorProvider2(nb.a_2 serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Each call builds a new RequiredPermissions around the supplied BuildMaster.
     */
    @Override
    public final Object get() {
        BuildMaster buildMaster = (BuildMaster) this.serviceProvider.get();
        return new RequiredPermissions(buildMaster);
    }
}

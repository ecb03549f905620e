package app.sensing;

public final class ResultProvider2 implements ya.c_2 {

    public final nb.a_2 timeSourceProvider;

    public ResultProvider2(nb.a_2 timeSourceProvider) {
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new MinuteTicker on the resolved TimeSource.
        return new MinuteTicker((TimeSource) this.timeSourceProvider.get());
    }
}

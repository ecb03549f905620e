package app.sensing;

/**
 * Each get() passes both providers to DataSelectors.select and hands that result to ya.e_2.d.
 */
public final class SensorDataProvider implements ya.c_2 {
    public final nb.a_2 firstProvider;
    public final nb.a_2 secondProvider;

    public SensorDataProvider(nb.a_2 firstProvider, nb.a_2 secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        return ya.e_2.d(DataSelectors.select(this.firstProvider, this.secondProvider));
    }
}

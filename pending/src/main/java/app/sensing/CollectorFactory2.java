package app.sensing;

/**
 * Each get() builds a new ActivityFlowSource. It resolves both providers then, passing the
 * location DAO first and the mapper second.
 */
public final class CollectorFactory2 implements ya.c_2 {
  public final nb.a_2 locationDaoProvider;

  public final nb.a_2 activityTypeMapperProvider;

  public CollectorFactory2(nb.a_2 locationDaoProvider, nb.a_2 activityTypeMapperProvider) {
    this.locationDaoProvider = locationDaoProvider;
    this.activityTypeMapperProvider = activityTypeMapperProvider;
  }

  @Override
  public final Object get() {
    return new ActivityFlowSource((LocationDao) locationDaoProvider.get(),
        (ActivityTypeMapper) activityTypeMapperProvider.get());
  }
}

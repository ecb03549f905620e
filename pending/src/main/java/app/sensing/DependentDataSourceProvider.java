package app.sensing;

public final class DependentDataSourceProvider implements ya.c_2 {
  /**
   * Always reads from ServiceFactory2.Holder.INSTANCE; nothing is injected.
   */
  public final nb.a_2 source = ServiceFactory2.Holder.INSTANCE;

  @Override
  public final Object get() {
    return new DependentDataSource((SourceDependency) source.get());
  }
}

package app.sensing;

public final class PairProvider3 implements ya.c_2 {
  public final nb.a_2 repoProvider;

  public final nb.a_2 clockProvider;

  public PairProvider3(nb.a_2 repoProvider,
      nb.a_2 clockProvider) {
    this.repoProvider = repoProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public final Object get() {
    // repoProvider supplies the PermissionStatus and clockProvider the CollectorProvider; new
    // holder per call.
    return new SensorConfigHolder((PermissionStatus) repoProvider.get(), (CollectorProvider) clockProvider.get());
  }

}

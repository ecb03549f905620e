package app.sensing;

/**
 * Each get() builds a new TickFileUploader3 around the UploadApi from source; nothing is cached.
 */
public final class SessionProvider implements ya.c_2 {
  public final nb.a_2 source;

  public SessionProvider(nb.a_2 source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return new TickFileUploader3((UploadApi) source.get());
  }
}

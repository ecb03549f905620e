package app.sensing;

/**
 * Builds a new UploadController on every get(). Each field is passed to the constructor position
 * its cast expects.
 */
public final class SessionManagerProvider implements ya.c_2 {
  public final nb.a_2 tableRangeQueryProvider;
  public final nb.a_2 rangeUploaderProvider;
  public final nb.a_2 chunkProviderProvider;
  public final nb.a_2 chunkConverterProvider;
  public final nb.a_2 chunkUploaderProvider;
  public final nb.a_2 sensorMetadataProvider;
  public final nb.a_2 voidActionProvider;
  public final nb.a_2 dispatchersProvider;

  /**
   * All eight parameters share the type nb.a_2, so swapping two arguments still compiles. The
   * mistake only shows up later, as a ClassCastException in get().
   */
  public SessionManagerProvider(nb.a_2 tableRangeQueryProvider,
      nb.a_2 rangeUploaderProvider,
      nb.a_2 chunkProviderProvider, nb.a_2 chunkConverterProvider,
      nb.a_2 chunkUploaderProvider,
      nb.a_2 sensorMetadataProvider,
      nb.a_2 voidActionProvider,
      nb.a_2 dispatchersProvider) {
    this.tableRangeQueryProvider = tableRangeQueryProvider;
    this.rangeUploaderProvider = rangeUploaderProvider;
    this.chunkProviderProvider = chunkProviderProvider;
    this.chunkConverterProvider = chunkConverterProvider;
    this.chunkUploaderProvider = chunkUploaderProvider;
    this.sensorMetadataProvider = sensorMetadataProvider;
    this.voidActionProvider = voidActionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public final Object get() {
    return new UploadController(
        (TableRangeQuery) tableRangeQueryProvider.get(),
        (RangeUploader) rangeUploaderProvider.get(),
        (ChunkProvider) chunkProviderProvider.get(),
        (ChunkConverter) chunkConverterProvider.get(),
        (ChunkUploader) chunkUploaderProvider.get(),
        (SensorMetadata) sensorMetadataProvider.get(),
        (VoidAction) voidActionProvider.get(),
        (CoroutineDispatchers) dispatchersProvider.get()
    );
  }
}

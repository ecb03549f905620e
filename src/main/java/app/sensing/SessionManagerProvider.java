/*
 * Dagger factory that constructs a new UploadController on each get() from eight injected
 * providers, casting each provider's value to the matching constructor parameter type. The fields
 * keep the providers untyped until then, so a type mismatch only surfaces at construction time.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionManagerProvider implements Factory {
  public final Provider tableRangeQueryProvider;
  public final Provider rangeUploaderProvider;
  public final Provider chunkProviderProvider;
  public final Provider chunkConverterProvider;
  public final Provider chunkUploaderProvider;
  public final Provider sensorMetadataProvider;
  public final Provider voidActionProvider;
  public final Provider dispatchersProvider;

  /**
   * All eight parameters share the type Provider, so swapping two arguments still compiles. The
   * mistake only shows up later, as a ClassCastException in get().
   */
  public SessionManagerProvider(Provider tableRangeQueryProvider,
      Provider rangeUploaderProvider,
      Provider chunkProviderProvider, Provider chunkConverterProvider,
      Provider chunkUploaderProvider,
      Provider sensorMetadataProvider,
      Provider voidActionProvider,
      Provider dispatchersProvider) {
    // Each field keeps the provider from the same-named parameter, and get() reads them in exactly
    // this order.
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
    // Argument order here must follow UploadController's constructor. Each provider is called on
    // every get(), so whether collaborators are reused depends on the providers' own scoping, and
    // any null value is passed through unchecked.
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

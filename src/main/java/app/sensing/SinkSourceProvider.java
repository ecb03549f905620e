/*
 * Dagger factory that builds a new DebugInfoForwarder on each get() from a RecordingManager and a
 * MetadataSink, resolving the RecordingManager first.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SinkSourceProvider implements Factory<DebugInfoForwarder> {
  public final Provider<RecordingManager> samplingSinkProvider;

  public final Provider<MetadataSink> samplingSourceProvider;

  public SinkSourceProvider(Provider<RecordingManager> samplingSinkProvider,
      Provider<MetadataSink> samplingSourceProvider) {
    this.samplingSinkProvider = samplingSinkProvider;
    this.samplingSourceProvider = samplingSourceProvider;
  }

  /**
   * Nothing is cached between calls.
   */
  @Override
  public DebugInfoForwarder get() {
    RecordingManager samplingSink = samplingSinkProvider.get();
    MetadataSink samplingSource = samplingSourceProvider.get();
    return new DebugInfoForwarder(samplingSink, samplingSource);
  }
}

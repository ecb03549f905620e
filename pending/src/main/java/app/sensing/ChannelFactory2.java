/*
 * Implements UploaderFactory: each createUploader call reads the settings store's current data
 * source and passes it, with both arguments, into a new ConvertingSensorSource.
 */
package app.sensing;

public final class ChannelFactory2 implements UploaderFactory {
  public final SettingsStore settingsStore;

  public ChannelFactory2(SettingsStore settingsStore) {
    this.settingsStore = settingsStore;
  }

  @Override
  public final ConvertingSensorSource createUploader(ObservableStateSource dataSource,
      PayloadConsumer sensorFlow) {
    UploadDataSource source = (UploadDataSource) settingsStore.dataSource.get();
    return new ConvertingSensorSource(dataSource, sensorFlow, source);
  }
}

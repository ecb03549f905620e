/*
 * Plain holder for eight injected Providers, kept in constructor-argument order as public final
 * fields. It calls none of them, so nothing is created until a consumer invokes get() on a field.
 */
package app.sensing;

import javax.inject.Provider;

public final class CollectorDependencies {

  public final Provider uploadDao;
  public final Provider keyValue;
  public final Provider availability;
  public final Provider uploadApi;
  public final Provider sensorConfig;
  public final Provider puzloRequest;
  public final Provider driveState;
  public final Provider preprocessor;

  public CollectorDependencies(
      Provider uploadDao,
      Provider keyValue,
      Provider availability,
      Provider uploadApi,
      Provider sensorConfig,
      Provider puzloRequest,
      Provider driveState,
      Provider preprocessor) {
    this.uploadDao = uploadDao;
    this.keyValue = keyValue;
    this.availability = availability;
    this.uploadApi = uploadApi;
    this.sensorConfig = sensorConfig;
    this.puzloRequest = puzloRequest;
    this.driveState = driveState;
    this.preprocessor = preprocessor;
  }
}

package app.sensing;

import nb.a_2;

public final class CollectorDependencies {

  public final a_2 uploadDao;
  public final a_2 keyValue;
  public final a_2 availability;
  public final a_2 uploadApi;
  public final a_2 sensorConfig;
  public final a_2 puzloRequest;
  public final a_2 driveState;
  public final a_2 preprocessor;

  /**
   * Only stores the eight providers. No get() is called here, so nothing is built until a holder
   * of this object asks.
   */
  public CollectorDependencies(
      a_2 uploadDao,
      a_2 keyValue,
      a_2 availability,
      a_2 uploadApi,
      a_2 sensorConfig,
      a_2 puzloRequest,
      a_2 driveState,
      a_2 preprocessor) {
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

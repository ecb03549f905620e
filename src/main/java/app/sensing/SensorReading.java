/*
 * Contract for a sensor sample: a label, a timestamp that can be changed, a distance to another
 * reading, and numeric and boolean accessors.
 */
package app.sensing;

public interface SensorReading {
  String getLabel();

  long getTimestamp();

  void setTimestamp(long stamp);

  float distanceTo(SensorReading other);

  boolean isCalibrated();

  double getRatio();

  long getCount();

  double getWeight();

  boolean isLocked();

  boolean isValid();

  double getScore();

  float getOffset();

  float getSpread();

  boolean isStable();

  float getBias();

  boolean isOnline();

  float getNoise();

  boolean isReady();

  float getGain();

  float getRange();

  boolean isEnabled();
}

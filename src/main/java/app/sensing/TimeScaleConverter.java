package app.sensing;

public final class TimeScaleConverter implements DurationEstimator {
   @Override
   public final double ratioForDuration(long value) {
      return value / 1000.0;
   }

   // Offsets by half a step away from zero, then scales by 2^bits.
   @Override
   public final double roundTo(double value, int bits) {
      // bits + 1 binds before the shift. For bits = 2, half is 0.125, so 0.3 maps to 1.7.
      double half = 1.0 / (1 << bits + 1);
      return (value + (value < 0.0 ? -half : half)) * (1 << bits);
   }
}

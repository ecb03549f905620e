/*
 * Bridges the filter engine's listener interface to an EngineEventSink, forwarding each of the
 * three callbacks with its arguments unchanged. Each callback returns 0 to the engine once the
 * sink call has returned.
 */
package app.sensing;

import app.sensing.EngineEventSink;
import com.talvario.FilterEngine.EngineEventListener;

public final class EngineEventAdapter implements EngineEventListener {
  public final EngineEventSink engineListener;

  public EngineEventAdapter(EngineEventSink engineListener) {
    this.engineListener = engineListener;
  }

  @Override
  public final int onEngineEvent(int eventType, int eventValue) {
    engineListener.handleEngineEvent(eventType, eventValue);
    return 0;
  }

  @Override
  public final int onPhoneImpactEvent(String eventType) {
    engineListener.handlePhoneImpactEvent(eventType);
    return 0;
  }

  @Override
  public final int onTagImpactEvent(String eventType) {
    engineListener.handleTagImpactEvent(eventType);
    return 0;
  }
}

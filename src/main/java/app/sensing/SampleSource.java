package app.sensing;

/**
 * The audio state source, as the engine's data sources hand it on (AudioRouteMonitor).
 */
public interface SampleSource extends FlowSource5 {
}

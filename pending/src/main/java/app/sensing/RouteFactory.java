/*
 * Implements ChannelFactory by wrapping the given SampleSource in a new DelegatingFlowSource on
 * each create call.
 */
package app.sensing;

public final class RouteFactory implements ChannelFactory {
  public final RouteModule module;

  public RouteFactory(RouteModule module) {
    this.module = module;
  }

  @Override
  public final DelegatingFlowSource create(SampleSource channel) {
    return new DelegatingFlowSource(channel);
  }
}

/*
 * Turns a SampleSource into a DelegatingFlowSource through one factory method.
 */
package app.sensing;

public interface ChannelFactory {
  DelegatingFlowSource create(SampleSource source);
}

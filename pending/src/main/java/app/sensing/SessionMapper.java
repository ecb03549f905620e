/*
 * Contract converting a DeviceStateSource into a DelegatingFlowSource2.
 */
package app.sensing;

public interface SessionMapper {
    DelegatingFlowSource2 map(DeviceStateSource input);
}

/*
 * Contract that maps state configuration parameters to a configured state.
 */
package app.sensing;

public interface EventMapper {
    ConfiguredState mapEvent(StateConfigParams params);
}

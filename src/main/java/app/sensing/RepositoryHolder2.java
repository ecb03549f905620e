/*
 * Exposes a SensorStatus repository together with a mutable state flow.
 */
package app.sensing;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface RepositoryHolder2 {

    app.sensing.SensorStatus getRepository();

    MutableStateFlow getStateFlow();
}

package app.sensing;

/**
 * Exposes the repository and its state flow side by side.
 */
public interface RepositoryHolder2 {

    app.core.SensorStatus getRepository();

    kotlinx.coroutines.flow.y_2 getStateFlow();
}

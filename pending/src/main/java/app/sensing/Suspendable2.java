package app.sensing;

public interface Suspendable2 {

    /**
     * The result is returned as Object; callers cast it themselves.
     */
    Object execute(kotlin.coroutines.d_2 data);
}

package app.sensing;

/**
 * Single load operation that takes a continuation and returns an Object result.
 */
public interface DataLoader {
    Object load(kotlin.coroutines.d_2 continuation);
}

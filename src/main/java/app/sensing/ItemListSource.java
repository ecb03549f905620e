package app.sensing;

import java.util.List;

/**
 * Returns a raw List, so the element type is not checked here.
 */
public interface ItemListSource {
    List getItems();
}

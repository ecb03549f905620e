package app.sensing;

import java.util.List;

/**
 * Returns a raw List, so the element type is not checked here.
 */
public interface ItemListSource {
    List getItems();

    /** The same items as permission names. */
    @SuppressWarnings("unchecked")
    default List<String> getItemList() {
        return (List<String>) getItems();
    }
}

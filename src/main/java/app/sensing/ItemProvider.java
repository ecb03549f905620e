/*
 * Supplies a raw, untyped List of items on request.
 */
package app.sensing;

import java.util.List;

public interface ItemProvider {
    List getItems();
}

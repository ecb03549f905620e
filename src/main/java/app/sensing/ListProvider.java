/*
 * Contract for a source that returns its items as an ArrayList.
 */
package app.sensing;

import java.util.ArrayList;

public interface ListProvider {

    ArrayList getList();
}

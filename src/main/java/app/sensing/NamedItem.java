package app.sensing;

public interface NamedItem {

    /**
     * Returns a text description of the item.
     */
    String describe();
}

/*
 * Supplies integer height and width values.
 */
package app.sensing;

public interface SizeProvider {
    int height();

    int width();
}

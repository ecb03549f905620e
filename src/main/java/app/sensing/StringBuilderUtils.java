package app.sensing;

/**
 * Ends a data-class style toString: appends the last value and the closing character.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static String appendAndBuild(StringBuilder builder, long value, char end) {
        return TextBuilder.appendAndBuild(builder, value, end);
    }
}

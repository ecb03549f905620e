package app.sensing;

/**
 * Ends a data-class style toString: appends the last value and the closing character.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static String appendAndToString(StringBuilder builder, long value, char end) {
        return TextBuilder.appendAndBuild(builder, value, end);
    }

    public static String appendAndClose(StringBuilder builder, long value, char end) {
        return appendAndToString(builder, value, end);
    }

    public static String appendAndBuild(StringBuilder builder, long value, char end) {
        return appendAndToString(builder, value, end);
    }
}

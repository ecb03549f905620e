/*
 * Appends a number and a one-character suffix to the caller's builder, changing it, and returns
 * its full text: builder "x=", value 42 and suffix ',' give "x=42,".
 */
package app.sensing;

public abstract class TextBuilder {

    public static String appendAndBuild(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndToString(StringBuilder builder, long value, char suffix) {
        return appendAndBuild(builder, value, suffix);
    }
}

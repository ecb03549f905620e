/*
 * Maps the ordinals 1 through 7 to fixed network type names. For example, 4 gives CELL_3G and 7
 * gives UNKNOWN.
 */
package app.sensing;

/**
 * Returns the name for a 1-based network type ordinal.
 */
public abstract class NetworkTypeNames {

    public static String networkTypeName(int type) {
        if (type == 1) {
            return "NONE";
        }
        if (type == 2) {
            return "WIFI";
        }
        if (type == 3) {
            return "CELL_2G";
        }
        if (type == 4) {
            return "CELL_3G";
        }
        if (type == 5) {
            return "CELL_4G";
        }
        if (type == 6) {
            return "CELL_5G";
        }
        if (type != 7) {
            // Any value outside 1 to 7, such as 0 or 8, throws NullPointerException.
            throw null;
        }
        return "UNKNOWN";
    }

}

package common.utils;

/**
 * Number parsing with a default.
 */
public class SNumberUtils {

    /**
     * The number, or defaultValue when value is null or not a whole number.
     */
    public static long getLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

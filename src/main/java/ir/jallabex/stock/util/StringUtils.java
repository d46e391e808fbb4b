/*
 * Null-safe blank check: null, empty and whitespace-only strings all count as blank.
 */
package ir.jallabex.stock.util;

public final class StringUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}

/*
 * Turns a one-based choice into a zero-based index, so 3 becomes 2, and throws
 * IllegalArgumentException for any value below 1.
 */
package com.bellatro.klondikefree;

public abstract class IndexUtils {
    public static int toZeroBased(int choice) {
        if (choice < 1) {
            throw new IllegalArgumentException("Selection must be 1 or greater.");
        }
        return choice - 1;
    }
}

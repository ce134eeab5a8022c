/*
 * Narrows a long to an int, clamping instead of wrapping on overflow.
 */
package com.welroto.util;

public class SafeCast {
    /**
     * For example, 3,000,000,000 returns Integer.MAX_VALUE, while a plain cast would give
     * -1,294,967,296.
     */
    public static int toIntClamped(long value) {
        if (value <= Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        } else if (value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return (int) value;
        }
    }
}

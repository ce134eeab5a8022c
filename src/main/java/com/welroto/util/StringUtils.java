/*
 * String helpers for emptiness checks, joining lists, null-skipping concatenation, and tagging
 * text with a dash-separated timestamp that beforeDash can strip again.
 */
package com.welroto.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {
    /**
     * False for a null or empty array and for any null or zero-length element; with trim set,
     * whitespace-only elements also count as empty. Its one caller, allNotEmpty, passes no
     * trimming.
     */
    private static boolean areNonEmpty(boolean trim, String... params) {
        if (params == null || params.length < 1) {
            return false;
        }

        for (CharSequence charSequence : params) {
            if (charSequence == null) {
                return false;
            }

            if (trim) {
                charSequence = charSequence.toString().trim();
            }

            if (charSequence.length() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Both join methods give the same result: a comma with no space, so [a, b] gives "a,b".
     */
    public static String joinWithComma(List<String> strings) {
        return joinWithSeparator(",", strings);
    }

    public static String joinCommaSeparated(List<String> strings) {
        return joinWithSeparator(",", strings);
    }

    /**
     * Null arguments are skipped, so ("a", null, "b") gives "ab". A null array makes params.length
     * throw, which the catch turns into a null result.
     */
    public static String concatenate(String... params){
        try {
            StringBuilder sb = new StringBuilder(params.length);
            for (CharSequence param : params) {
                if (param != null) {
                    sb.append(param);
                }
            }

            return sb.toString();
        } catch (Exception ignore){

        }

        return null;
    }

    public static boolean allNotEmpty(String... params) {
        return StringUtils.areNonEmpty(false, params);
    }

    private static String joinWithSeparator(String separator, List<String> strings) {
        // A null or empty list gives an empty string.
        return strings == null || strings.isEmpty() ? "" : TextUtils.join(separator, strings);
    }

    /**
     * For example, "order" becomes "order-" followed by the current epoch milliseconds.
     */
    public static String appendTimestamp(String text) {
        return text + "-" + System.currentTimeMillis();
    }

    /**
     * Returns everything before the first dash, or the whole text when there is none; a text that
     * starts with a dash gives an empty string.
     */
    public static String beforeDash(String text) {
        return text.split("-")[0];
    }

}

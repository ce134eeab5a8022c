/*
 * Checks and strips phone numbers written as a plus sign, digits, one space and more digits.
 */
package com.welroto.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * The whole string must match: "+1 5550100" passes, while "+15550100" or "+1 555 0100" fail.
     */
    public static boolean isValidPhone(final String phoneNumber){
        return StringUtils.allNotEmpty(phoneNumber) &&
               Pattern.compile("\\+[0-9]+ [0-9]+", Pattern.CASE_INSENSITIVE).matcher(phoneNumber).matches();
    }

    /**
     * Valid numbers lose the plus and the space, so "+1 5550100" becomes "15550100"; invalid ones
     * give null.
     */
    public static String normalizePhone(final String phoneNumber){
        return isValidPhone(phoneNumber) ? phoneNumber.replaceAll("(\\+| )", "") : null;
    }
}

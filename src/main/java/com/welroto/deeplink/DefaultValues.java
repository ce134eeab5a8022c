/*
 * Boxed -1 sentinels that mark an invalid float or long value.
 */
package com.welroto.deeplink;

public final class DefaultValues {

    public static final Float INVALID_FLOAT = -1f;
    public static final Long INVALID_LONG = -1L;

}

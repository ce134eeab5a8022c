/*
 * Parses a target name case-insensitively; any unknown name gives NOTHING rather than an
 * exception.
 */
package com.welroto.model.enums;

public enum OpenTarget
{
    WEBVIEW,
    NOTHING ;

    public static OpenTarget getEnum(String value) {
        try {
            return OpenTarget.valueOf(value.toUpperCase());
        }
        catch (IllegalArgumentException e) {
            return NOTHING;
        }
    }
}
